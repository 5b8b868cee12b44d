package com.FenlaTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;

import com.FenlaTec.Activity.Activity_Main;
import com.FenlaTec.Activity.Activity_Splash;
import com.FenlaTec.Manager.ResourceManager;
import com.FenlaTec.stub.SalonServer;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * What the tests share: one stub server for the JVM, with the app pointed at it through the
 * salon.host setting, and ways to run the app's main looper until a reply has arrived.
 */
public class Harness {
    public static final String STYLIST_TEL = "09000000001", STYLIST_PASSWORD = "stylist01";
    public static final String MEMBER_TEL = "09000000002", MEMBER_PASSWORD = "member02";
    public static final SalonServer SERVER;

    static {
        try {
            // Port 0 lets the OS pick a free port; this runs once, when the class is first
            // initialised.
            SERVER = SalonServer.Start(0);
        } catch (Exception e) {
            // A static initialiser cannot throw a checked exception. Wrapping it makes class
            // initialisation fail, so every test using Harness fails too.
            throw new RuntimeException(e);
        }
        // Set before any app code runs, so the app's requests go to the stub server.
        System.setProperty("salon.host", SERVER.GetBaseURL());
    }

    /** Runs the main looper (and its timers) until the condition holds; fails after 10 seconds. */
    public static void idleUntil(Callable<Boolean> _Condition) throws Exception {
        // 500 rounds of 100 ms looper time and a 20 ms real sleep: 50 s of looper time and at
        // least 10 s of wall time before failing.
        for (int i = 0; i < 500; i++) {
            // idleFor moves the paused looper's clock on, so delayed posts and timers run as well
            // as ready ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (_Condition.call()) return;
            // The real sleep gives background threads, such as network replies, time to post their
            // results.
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }

    /** Runs the app until _From starts an activity, checks its class and creates it. */
    public static <T extends Activity> T next(Activity _From, Class<T> _To) throws Exception {
        final Activity from = _From;
        // A one-element array, because the lambda can only capture effectively final locals.
        final Intent[] intent = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is read once per round and
        // kept.
        idleUntil(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(_To.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(_To, intent[0]).setup().get();
    }

    /** Creates an activity with the given extras, as its starter does. */
    public static <T extends Activity> T start(Class<T> _Class, Object... _Extras) {
        Intent intent = new Intent(App.GetApplicationInstance(), _Class);
        // Extras come as key/value pairs with String keys and Integer values. An odd count throws
        // ArrayIndexOutOfBoundsException, and another value type throws ClassCastException.
        for (int i = 0; i < _Extras.length; i += 2) {
            intent.putExtra((String) _Extras[i], (Integer) _Extras[i + 1]);
        }
        return Robolectric.buildActivity(_Class, intent).setup().get();
    }

    /** The image resource the favourite button of a salon or stylist detail screen shows. */
    public static int favourite(Activity _Detail) {
        // The resource id the button's drawable was loaded from, so tests can compare it with a
        // drawable id.
        return shadowOf(((FloatingActionButton) _Detail.findViewById(R.id.favorite_button)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Starts the app from its launcher activity with the given stored credentials (null: nobody
     * has logged in yet), past the tutorial, and returns the main screen once Splash has moved on.
     */
    public static Activity_Main startApp(String _strTel, String _strPassword) throws Exception {
        ResourceManager.GetInstance().Initialize(App.GetApplicationInstance());
        ResourceManager.StPreferenceData stPref = ResourceManager.GetInstance().GetPreferenceData();
        // With the tutorial flag off, Splash goes straight on to the main screen.
        stPref.bIsTutorial = false;
        // With null, the stored number and password are left as they are.
        if (_strTel != null) {
            stPref.strPhoneNumber = _strTel;
            stPref.strPassword = _strPassword;
        }
        // Committed before Splash is built, so Splash reads these values.
        ResourceManager.GetInstance().CommitPreferenceData();
        Activity splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        Activity_Main main = next(splash, Activity_Main.class);
        assertNotNull(main);
        return main;
    }
}
