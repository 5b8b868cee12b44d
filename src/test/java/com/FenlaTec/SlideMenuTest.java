/*
 * Robolectric tests open the main activity's slide menu, once signed out and once as a stylist,
 * and check which items are visible and which activity each item starts. click presses a button
 * and returns the next intent recorded by the activity's shadow, so each assertion reads the
 * component class of the intent that press started. The stylist test also writes a salon id into
 * the stored preferences before pressing the review box, to check that the intent carries that
 * stored value.
 */
package com.FenlaTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.FenlaTec.Activity.Activity_Album;
import com.FenlaTec.Activity.Activity_Login;
import com.FenlaTec.Activity.Activity_Main;
import com.FenlaTec.Activity.Activity_MySchedule;
import com.FenlaTec.Activity.Activity_Mypage;
import com.FenlaTec.Activity.Activity_SalonReviewList;
import com.FenlaTec.Activity.Activity_StylistMyPage;
import com.FenlaTec.Manager.ResourceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlideMenuTest {
    /** Job 10: logged out, the menu shows the regular items; recently viewed, favourites and profile lead to login. */
    @Test
    public void regularItemsWhileLoggedOut() throws Exception {
        // Null credentials start the app signed out.
        Activity_Main main = Harness.startApp(null, null);
        main.findViewById(R.id.Button_Menu).performClick();
        // isShown needs the button and every parent to be visible, so this also proves the menu
        // opened; the album item must be GONE, not merely invisible.
        assertTrue(main.findViewById(R.id.Button_Recently).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.Button_Album).getVisibility());
        assertEquals(Activity_Login.class.getName(), click(main, R.id.Button_Recently).getComponent().getClassName());
        assertEquals(Activity_Login.class.getName(), click(main, R.id.Button_Favolit).getComponent().getClassName());
        assertEquals(Activity_Login.class.getName(), click(main, R.id.Button_Profile).getComponent().getClassName());
        // My page is the one item here that opens its own screen while signed out.
        assertEquals(Activity_Mypage.class.getName(), click(main, R.id.Button_MyPage).getComponent().getClassName());
        assertEquals(Activity_Login.class.getName(), click(main, R.id.Button_Login).getComponent().getClassName());
    }

    /** Job 10 and slip 6: a stylist's menu opens album, schedule and my page, and the review box of the stored salon. */
    @Test
    public void stylistItems() throws Exception {
        // Signed in with the stylist account, the menu shows the stylist items and hides the
        // member ones.
        Activity_Main main = Harness.startApp(Harness.STYLIST_TEL, Harness.STYLIST_PASSWORD);
        main.findViewById(R.id.Button_Menu).performClick();
        assertTrue(main.findViewById(R.id.Button_Album).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.Button_Recently).getVisibility());
        assertEquals(Activity_Album.class.getName(), click(main, R.id.Button_Album).getComponent().getClassName());
        assertEquals(Activity_MySchedule.class.getName(), click(main, R.id.Button_MySchedule).getComponent().getClassName());
        assertEquals(Activity_StylistMyPage.class.getName(), click(main, R.id.Button_StylistMyPage).getComponent().getClassName());
        // The salon id is changed and committed after sign-in, so the review box must use the
        // stored preference as it stands at click time.
        ResourceManager.GetInstance().GetPreferenceData().sSalonID = 2;
        ResourceManager.GetInstance().CommitPreferenceData();
        Intent review = click(main, R.id.Button_reviewbox);
        assertEquals(Activity_SalonReviewList.class.getName(), review.getComponent().getClassName());
        assertEquals(2, review.getIntExtra("id", 0));
    }

    /**
     * getNextStartedActivity pops the recorded intent, so each call sees only the intent from its
     * own click. A click that starts nothing returns null, and the caller's getComponent then
     * fails.
     */
    private static Intent click(Activity_Main _Main, int _sButtonID) {
        _Main.findViewById(_sButtonID).performClick();
        return shadowOf(_Main).getNextStartedActivity();
    }
}
