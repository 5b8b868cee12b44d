/*
 * A runnable walkthrough rather than an assertion test. It starts SalonServer, puts its base URL
 * in the salon.host system property before any activity is built, and follows the app from the
 * splash through the tutorial to the main screen as a user would. follow() waits for each screen's
 * next started activity and builds it from that intent. The run then prints the tutorial overlay's
 * state, the tab labels and, through tiles(), the recommendation behind each tile of the three Top
 * rows.
 */
package com.FenlaTec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v4.app.FragmentTabHost;
import android.view.ViewGroup;

import com.FenlaTec.Activity.Activity_Main;
import com.FenlaTec.Activity.Activity_Splash;
import com.FenlaTec.Activity.Activity_Tutorial;
import com.FenlaTec.Manager.DataManager;
import com.FenlaTec.Manager.MultiLanguageManager;
import com.FenlaTec.Structure.StRecommend;
import com.FenlaTec.stub.SalonServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start command (README: mvn -B test -Dtest=RunApp): starts the stub server, points the app at
 * it, launches the launcher activity as Android would and follows the app to its main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void start() throws Exception {
        SalonServer server = SalonServer.Start(0);
        System.setProperty("salon.host", server.GetBaseURL());
        Activity splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        Activity tutorial = follow(splash, Activity_Tutorial.class);
        tutorial.findViewById(R.id.layout_tutorial).performClick();
        Activity main = follow(tutorial, Activity_Main.class);
        // Two taps on the main screen's tutorial overlay, after which the printout reports whether
        // it closed.
        main.findViewById(R.id.image_tutorial_top).performClick();
        main.findViewById(R.id.image_tutorial_login).performClick();
        System.out.println("Main screen's tutorial overlay: two taps, then "
                + (View.GONE == main.findViewById(R.id.layout_tutorial).getVisibility() ? "closed" : "still open"));
        MultiLanguageManager language = MultiLanguageManager.GetInstance();
        System.out.println("Main screen tabs: " + language.GetText("100") + " | " + language.GetText("101") + " | "
                + language.GetText("102") + " | " + language.GetText("103") + "; showing "
                + ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        tiles(main, "Recommended salons", R.id.Layout_RecommendSalon);
        tiles(main, "Recommended stylists", R.id.Layout_RecommendStylist);
        tiles(main, "Recommended hair styles", R.id.Layout_RecommendHairStyle);
        server.Stop();
    }

    /** Runs the app until _From starts an activity of class _To, and creates that one. */
    private static Activity follow(Activity _From, Class<? extends Activity> _To) throws Exception {
        Intent intent = null;
        // Up to 300 rounds: the real sleep gives background threads time to work, and idleFor
        // advances looper time. That totals about 6 s real and 30 s of looper time.
        for (int i = 0; i < 300 && intent == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            intent = shadowOf(_From).getNextStartedActivity();
        }
        System.out.println(_From.getClass().getSimpleName() + " -> " + intent.getComponent().getShortClassName());
        // Building from the started intent passes its extras on to the new activity.
        return Robolectric.buildActivity(_To, intent).setup().get();
    }

    /** Prints the recommendation behind each tile in one of the Top tab's rows. */
    private static void tiles(Activity _Main, String _strTitle, int _sLayoutID) {
        ViewGroup layout = (ViewGroup) _Main.findViewById(_sLayoutID);
        System.out.println(_strTitle + ":");
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Each tile's tag is matched against the recommendation list. The row must match as
            // well because ids can repeat across the three types.
            for (StRecommend stData : DataManager.GetInstance().GetRecommendList()) {
                if (stData.sID == (Integer) layout.getChildAt(i).getTag() && _sLayoutID == sLayoutOf(stData)) {
                    System.out.println("  " + stData.strName + " (" + stData.sGoodCount + " likes) " + stData.strImageURL);
                }
            }
        }
    }

    /**
     * Any type other than salon_lists or stylist_lists is put in the hair style row.
     */
    private static int sLayoutOf(StRecommend _stData) {
        return _stData.strRecommendType.equals("salon_lists") ? R.id.Layout_RecommendSalon
                : _stData.strRecommendType.equals("stylist_lists") ? R.id.Layout_RecommendStylist : R.id.Layout_RecommendHairStyle;
    }
}
