/*
 * Robolectric tests cover the stylist screens. stylistListAndDetail reads an area's stylist list,
 * switches it to the Esteemed order and checks it is sorted by sGoodCount, then opens the first
 * stylist's detail and checks its fields. It then toggles the favourite, confirms that a fresh
 * detail shows the same state and follows the salon button. stylistCatalogShowsOnlyTheirStyles
 * opens stylist 4's hair catalog and checks every entry in its single group.
 */
package com.FenlaTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.CollapsingToolbarLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.FenlaTec.Activity.Activity_HairCatalog;
import com.FenlaTec.Activity.Activity_Salon_Detail2;
import com.FenlaTec.Activity.Activity_Stylist_Detail;
import com.FenlaTec.Activity.Activity_Stylistlist;
import com.FenlaTec.Manager.MultiLanguageManager;
import com.FenlaTec.Structure.StHairCatalog;
import com.FenlaTec.Structure.StStylist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StylistTest {
    /** Job 7: New/Esteemed lists, the stylist's detail info, favourite toggle and its salon. */
    @Test
    public void stylistListAndDetail() throws Exception {
        Harness.startApp(Harness.MEMBER_TEL, Harness.MEMBER_PASSWORD);
        Activity_Stylistlist list = Harness.start(Activity_Stylistlist.class, "area_id", 1);
        ListView listView = (ListView) list.findViewById(R.id.listView);
        Harness.idleUntil(() -> null != listView.getAdapter());
        // The first adapter is kept so the switch to the Esteemed order can be detected as a new
        // adapter object.
        ListAdapter adapter = listView.getAdapter();
        // In the default order this stylist is fourth, and after the switch below the same stylist
        // must be first, so the reorder is visible.
        assertEquals("高橋 亮", ((StStylist) adapter.getItem(3)).strName);
        list.findViewById(R.id.Button_Esteemed).performClick();
        Harness.idleUntil(() -> adapter != listView.getAdapter());
        assertEquals(5, listView.getAdapter().getCount());
        // Each neighbouring pair must not rise in sGoodCount, so the five items are in
        // non-increasing order and equal counts pass.
        for (int i = 1; i < 5; i++) {
            assertTrue(((StStylist) listView.getAdapter().getItem(i - 1)).sGoodCount >= ((StStylist) listView.getAdapter().getItem(i)).sGoodCount);
        }
        assertEquals("高橋 亮", ((StStylist) listView.getAdapter().getItem(0)).strName);
        // Opens the top esteemed stylist; the detail started again with id 4 below must match it,
        // so this stylist is taken to have id 4.
        listView.performItemClick(null, 0, 0);

        Activity_Stylist_Detail detail = Harness.next(list, Activity_Stylist_Detail.class);
        TextView hobby = (TextView) detail.findViewById(R.id.text_hobby);
        // The hobby text is the sign that the detail reply is in; the years, the sex text 2001 and
        // the toolbar title are then read directly.
        Harness.idleUntil(() -> "写真".equals(hobby.getText().toString()));
        assertEquals("13年", ((TextView) detail.findViewById(R.id.text_year)).getText().toString());
        assertEquals(MultiLanguageManager.GetInstance().GetText("2001"), ((TextView) detail.findViewById(R.id.text_sex)).getText().toString());
        assertEquals("高橋 亮", ((CollapsingToolbarLayout) detail.findViewById(R.id.collapsing_toolbar)).getTitle().toString());

        int sBefore = Harness.favourite(detail);
        detail.findViewById(R.id.favorite_button).performClick();
        Harness.idleUntil(() -> sBefore != Harness.favourite(detail));
        boolean bOn = R.drawable.btn_favorite_on == Harness.favourite(detail);
        // The direction of the toggle is not fixed, so the toast must be text 7082 if the button
        // ends on btn_favorite_on and 7081 otherwise.
        assertEquals(MultiLanguageManager.GetInstance().GetText(bOn ? "7082" : "7081"), ShadowToast.getTextOfLatestToast());
        // A new detail for the same stylist must show the same button image, so the change must
        // outlast this screen rather than live only in the button image.
        Activity_Stylist_Detail again = Harness.start(Activity_Stylist_Detail.class, "id", 4);
        Harness.idleUntil(() -> 0 != ((TextView) again.findViewById(R.id.text_hobby)).length());
        assertEquals(Harness.favourite(detail), Harness.favourite(again));

        detail.findViewById(R.id.Button_SalonInfo).performClick();
        // The salon button must open the salon detail with id 3.
        assertEquals(3, Harness.next(detail, Activity_Salon_Detail2.class).getIntent().getIntExtra("id", 0));
    }

    /** Slip 3: the stylist's hair catalog button lists only that stylist's styles. */
    @Test
    public void stylistCatalogShowsOnlyTheirStyles() throws Exception {
        // The detail's reply is awaited through the hobby text before the catalog button is
        // pressed.
        Activity_Stylist_Detail detail = Harness.start(Activity_Stylist_Detail.class, "id", 4);
        Harness.idleUntil(() -> 0 != ((TextView) detail.findViewById(R.id.text_hobby)).length());
        detail.findViewById(R.id.Button_HairCatalog).performClick();
        ListView listView = (ListView) Harness.next(detail, Activity_HairCatalog.class).findViewById(R.id.listView);
        Harness.idleUntil(() -> null != listView.getAdapter());
        // The catalog adapter groups entries into lists; exactly one group is expected, and each
        // entry in it must have sStylistID 4.
        assertEquals(1, listView.getAdapter().getCount());
        for (StHairCatalog stHair : (List<StHairCatalog>) listView.getAdapter().getItem(0)) {
            assertEquals(4, stHair.sStylistID);
        }
    }
}
