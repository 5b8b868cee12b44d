package com.FenlaTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.FenlaTec.Activity.Activity_Main;
import com.FenlaTec.Activity.Activity_Splash;
import com.FenlaTec.Activity.Activity_Tutorial;
import com.FenlaTec.Custom.CustomJsonObject;
import com.FenlaTec.Manager.DataManager;
import com.FenlaTec.Manager.ResourceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    /** Job 1 (and slip 1): Splash fetches its replies and logs in with the stored credentials; tutorial and the main screen's overlay on first launch, main screen after. */
    @Test
    public void startUpLogsInThenTutorialOnceThenMain() throws Exception {
        // Reading Harness.SERVER initializes the Harness class before the splash runs. The test
        // needs a running server.
        assertNotNull(Harness.SERVER);
        // Initialized before preferences are read, so the values committed below are the ones the
        // splash sees.
        ResourceManager.GetInstance().Initialize(App.GetApplicationInstance());
        ResourceManager.StPreferenceData stPref = ResourceManager.GetInstance().GetPreferenceData();
        stPref.strPhoneNumber = Harness.STYLIST_TEL;
        stPref.strPassword = Harness.STYLIST_PASSWORD;
        // Committed before the splash is built, so its login uses these credentials.
        ResourceManager.GetInstance().CommitPreferenceData();
        Activity splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        Activity tutorial = Harness.next(splash, Activity_Tutorial.class);
        assertTrue(splash.isFinishing());
        // Read again, because the login at start-up rewrites the stored preferences.
        stPref = ResourceManager.GetInstance().GetPreferenceData();
        assertTrue(stPref.bStylist);
        assertNotEquals("-1", stPref.strUserID);
        assertEquals(1, stPref.sStylistID);
        assertEquals(1, stPref.sSalonID);
        assertFalse(DataManager.GetInstance().GetAreaList().isEmpty());
        // Nine recommendations come back from the stub.
        assertEquals(9, DataManager.GetInstance().GetRecommendList().size());
        assertFalse(DataManager.GetInstance().GetStylistConditionList().isEmpty());

        tutorial.findViewById(R.id.layout_tutorial).performClick();
        Activity main = Harness.next(tutorial, Activity_Main.class);
        // On first launch the main screen shows its overlay. The first tap reveals the login image
        // and the second closes the overlay.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_tutorial).getVisibility());
        main.findViewById(R.id.image_tutorial_top).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.image_tutorial_login).getVisibility());
        main.findViewById(R.id.image_tutorial_login).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.layout_tutorial).getVisibility());
        // A second launch skips the tutorial and the overlay, so both were remembered from the
        // first run.
        Activity again = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        assertEquals(View.GONE, Harness.next(again, Activity_Main.class).findViewById(R.id.layout_tutorial).getVisibility());
    }

    /** Rule: a refused login (a wrong stored password) still reaches the main screen and leaves the stored stylist as it was. */
    @Test
    public void failedLoginStillReachesMain() throws Exception {
        Harness.startApp(Harness.STYLIST_TEL, Harness.STYLIST_PASSWORD);
        String strUserID = ResourceManager.GetInstance().GetPreferenceData().strUserID;
        // Same stored phone number with a wrong password. The earlier user id and stylist flag
        // must survive the refused login.
        Harness.startApp(Harness.STYLIST_TEL, "wrong");
        assertEquals(strUserID, ResourceManager.GetInstance().GetPreferenceData().strUserID);
        assertTrue(ResourceManager.GetInstance().GetPreferenceData().bStylist);
    }

    /** Rule: CustomJsonObject gives defaults for missing or malformed input. */
    @Test
    public void jsonDefaultsOnMissingOrMalformedInput() {
        // Malformed JSON gives an empty object instead of throwing.
        assertEquals("{}", new CustomJsonObject("{oops").toString());
        CustomJsonObject obj = new CustomJsonObject("{\"text\":\"x\",\"number\":1}");
        assertEquals("", obj.getString("missing"));
        // A value of the wrong type, or a missing one, gives the type's default: 0, false, "" or
        // an empty array or object.
        assertEquals(0, obj.getInt("text"));
        assertFalse(obj.getBoolean("text"));
        assertEquals(0f, obj.getFloat("text"), 0f);
        assertEquals(0, obj.getJSONArray("number").length());
        assertEquals("{}", obj.getJSONObject("number").toString());
    }
}
