/*
 * Tests Activity_Main against the stub server that Harness runs. It checks that the Top tab's
 * banner timer stops once the activity is destroyed, that tabs switch and only the current tab's
 * indicator is selected, that the menu shows the slide menu and that Back asks before finishing.
 * It also checks that the recommendation rows match a reply fetched straight from the server's
 * osusume endpoint. The timer test builds its own splash and main activities rather than using
 * Harness.
 */
package com.FenlaTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.FenlaTec.Activity.Activity_HairStyle_Detail;
import com.FenlaTec.Activity.Activity_Main;
import com.FenlaTec.Activity.Activity_Splash;
import com.FenlaTec.Activity.Activity_SalonList;
import com.FenlaTec.Activity.Activity_Salon_Detail2;
import com.FenlaTec.Activity.Activity_Stylist_Detail;
import com.FenlaTec.Fragment.Fragment_Catalog;
import com.FenlaTec.Fragment.Fragment_News;
import com.FenlaTec.Fragment.Fragment_Search;
import com.FenlaTec.Fragment.Fragment_Top;
import com.FenlaTec.Manager.MultiLanguageManager;
import com.FenlaTec.Manager.ResourceManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;

import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /** Fragment_Top's banner loop ends with the main screen: once it is destroyed, nothing stays scheduled. */
    @Test
    public void bannerLoopEndsWithTheScreen() throws Exception {
        ResourceManager.GetInstance().Initialize(App.GetApplicationInstance());
        ResourceManager.GetInstance().GetPreferenceData().bIsTutorial = false;
        Activity splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        // Waits until the splash has started its next activity, without creating that activity.
        Harness.idleUntil(() -> null != shadowOf(splash).peekNextStartedActivity());
        // Builds a separate main screen and takes it all the way to destroy, so only callbacks
        // left behind by it could still be queued.
        Robolectric.buildActivity(Activity_Main.class).setup().pause().stop().destroy();
        // Runs everything due within ten seconds of looper time. Afterwards
        // getNextScheduledTaskTime is Duration.ZERO only if the queue is empty, so a repeating
        // post would fail the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /** Job 2: the four tabs switch, the menu button opens the slide menu, Back asks before leaving. */
    @Test
    public void tabsMenuAndBack() throws Exception {
        Activity_Main main = Harness.startApp(null, null);
        FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        Class<?>[] tabs = {Fragment_Catalog.class, Fragment_Search.class, Fragment_News.class, Fragment_Top.class};
        for (Class<?> tab : tabs) {
            // Tabs are tagged with Class.toString(), i.e. "class " plus the fragment's full name.
            host.setCurrentTabByTag(tab.toString());
            // Idling lets the tab's fragment transaction commit before the container is queried.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab, main.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
            for (Class<?> other : tabs) {
                ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(host).getSpecByTag(other.toString()));
                // Exactly one indicator is selected: the one whose spec belongs to the current
                // tab.
                assertEquals(other == tab, spec.getIndicatorAsView().isSelected());
            }
        }

        View login = main.findViewById(R.id.Button_Login);
        // isShown is false while any parent is hidden, so it reports whether the slide menu is
        // open.
        assertFalse(login.isShown());
        main.findViewById(R.id.Button_Menu).performClick();
        assertTrue(login.isShown());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(MultiLanguageManager.GetInstance().GetText("10000"), shadowOf(dialog).getTitle());
        // The negative button dismisses the dialog and leaves the activity running, while the
        // positive one below finishes it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    /** Job 3: the Top tab shows the server's recommendations; a tile opens its detail; the salon-list link opens Activity_SalonList. */
    @Test
    public void topTabShowsRecommendationsAndOpensThem() throws Exception {
        Activity_Main main = Harness.startApp(null, null);
        JSONObject reply;
        // Fetches the same recommendations the Top tab loads, so the expected tiles follow the
        // server's data.
        try (Scanner in = new Scanner(new URL(Harness.SERVER.GetBaseURL() + "/api/1/osusume").openStream(), "UTF-8")) {
            reply = new JSONObject(in.useDelimiter("\\A").next());
        }
        String[] keys = {"salon_lists", "stylist_lists", "hair_lists"};
        int[] rows = {R.id.Layout_RecommendSalon, R.id.Layout_RecommendStylist, R.id.Layout_RecommendHairStyle};
        Class<?>[] details = {Activity_Salon_Detail2.class, Activity_Stylist_Detail.class, Activity_HairStyle_Detail.class};
        for (int i = 0; i < keys.length; i++) {
            JSONArray list = reply.getJSONArray(keys[i]);
            ViewGroup row = (ViewGroup) main.findViewById(rows[i]);
            assertEquals(list.length(), row.getChildCount());
            for (int j = 0; j < list.length(); j++) {
                // Each tile's tag holds its item's id, boxed as an Integer.
                assertEquals(list.getJSONObject(j).getInt("id"), row.getChildAt(j).getTag());
            }
            // Clicks the last tile, so the id-to-tile order is checked at the far end of each row.
            row.getChildAt(list.length() - 1).performClick();
            // getNextStartedActivity removes the intent it returns, so each round sees only the
            // intent from its own click.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(details[i].getName(), intent.getComponent().getClassName());
            assertEquals(list.getJSONObject(list.length() - 1).getInt("id"), intent.getIntExtra("id", 0));
        }
        main.findViewById(R.id.imageView6).performClick();
        assertEquals(Activity_SalonList.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
