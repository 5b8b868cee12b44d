/*
 * A Robolectric test walks the search tab's area picker on the main activity. The area button
 * swaps Fragment_SearchArea into the container, a root area tap loads its sub-areas into a new
 * list, and a sub-area tap returns to Fragment_Search with that area's name on the button. The
 * chosen area must then go out as the area_id extra to both the salon list and, after switching to
 * the stylist tab, the stylist list. current reads whichever fragment sits in the container, so
 * each wait checks that fragment's type.
 */
package com.FenlaTec;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.FenlaTec.Activity.Activity_Main;
import com.FenlaTec.Activity.Activity_SalonList;
import com.FenlaTec.Activity.Activity_Stylistlist;
import com.FenlaTec.Custom.CustomButton2;
import com.FenlaTec.Fragment.Fragment_Search;
import com.FenlaTec.Fragment.Fragment_SearchArea;
import com.FenlaTec.Structure.StSearchItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /** Job 5: the two-level area picker fills from the server and the chosen area reaches the salon and stylist lists. */
    @Test
    public void pickedAreaReachesTheLists() throws Exception {
        Activity_Main main = Harness.startApp(null, null);
        // ChangeTab is keyed by the fragment class's toString, so the "class ..." string of
        // Fragment_Search names the tab.
        main.ChangeTab(Fragment_Search.class.toString());
        Harness.idleUntil(() -> current(main) instanceof Fragment_Search);
        main.findViewById(R.id.Button_SalonArea).performClick();
        Harness.idleUntil(() -> current(main) instanceof Fragment_SearchArea);
        // The root list is found from the activity, as the area fragment is what the container
        // holds now.
        ListView roots = (ListView) main.findViewById(R.id.ListView);
        assertEquals(3, roots.getAdapter().getCount());
        assertEquals("東京", ((StSearchItem) roots.getAdapter().getItem(0)).strItem);
        roots.performItemClick(null, 0, 0);
        // The sub-area list is a new ListView, so the wait requires a list other than the roots
        // and a count of three, which rules out counting the old list.
        Harness.idleUntil(() -> current(main).getView().findViewById(R.id.ListView) != roots
                && 3 == ((ListView) current(main).getView().findViewById(R.id.ListView)).getAdapter().getCount());
        ListView subs = (ListView) current(main).getView().findViewById(R.id.ListView);
        assertEquals("新宿", ((StSearchItem) subs.getAdapter().getItem(1)).strItem);
        // Picks the second sub-area, whose id must arrive as 12 in both intents below.
        subs.performItemClick(null, 1, 1);
        Harness.idleUntil(() -> current(main) instanceof Fragment_Search);
        assertEquals("新宿", ((CustomButton2) main.findViewById(R.id.Button_SalonArea)).GetText());

        main.findViewById(R.id.Button_Search).performClick();
        assertEquals(12, Harness.next(main, Activity_SalonList.class).getIntent().getIntExtra("area_id", 0));
        // Switching to the stylist tab changes only what Button_Search opens; the area picked
        // before must carry over unchanged.
        main.findViewById(R.id.Button_TabStylist).performClick();
        main.findViewById(R.id.Button_Search).performClick();
        assertEquals(12, Harness.next(main, Activity_Stylistlist.class).getIntent().getIntExtra("area_id", 0));
    }

    private static Fragment current(Activity_Main _Main) {
        return _Main.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
