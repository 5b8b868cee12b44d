/*
 * Drives sign-up and login through Robolectric activities against the stub server that Harness
 * runs, and checks the outcome in ResourceManager's preference data, in toasts and in alert
 * dialogs. signUp goes from the main menu through Activity_Login to Activity_Authentication,
 * reading the SMS code from captured stdout. The other tests reuse its steps via type, freshTel
 * and text. Expected messages come from MultiLanguageManager by ID, so they track whichever
 * language is loaded rather than fixed strings.
 */
package com.FenlaTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.FenlaTec.Activity.Activity_Authentication;
import com.FenlaTec.Activity.Activity_Login;
import com.FenlaTec.Activity.Activity_Main;
import com.FenlaTec.Manager.MultiLanguageManager;
import com.FenlaTec.Manager.ResourceManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /** Job 9: sign-up with the SMS code gives the logged-in menu, and the new number then logs in. */
    @Test
    public void signUpThenLogIn() throws Exception {
        Activity_Main main = Harness.startApp(null, null);
        String strTel = signUp(main, "secret123");
        ResourceManager.StPreferenceData stPref = ResourceManager.GetInstance().GetPreferenceData();
        String strUserID = stPref.strUserID;
        // Elsewhere these tests treat "-1" as the logged-out ID: it is set that way below and
        // expected after a failed login.
        assertNotEquals("-1", strUserID);
        assertEquals(strTel, stPref.strPhoneNumber);
        assertEquals("secret123", stPref.strPassword);
        assertEquals(text("7084"), ShadowToast.getTextOfLatestToast());
        // Re-runs main's onResume after authentication finishes, so the menu buttons are checked
        // in their refreshed state.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals(View.GONE, main.findViewById(R.id.Button_Login).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.Button_Recently).getVisibility());

        // Logs out in the same preference object, so only the login below can put the ID back, and
        // matching strUserID shows the server returns the same ID.
        stPref.strUserID = "-1";
        Activity_Login login = Harness.start(Activity_Login.class);
        type(login, strTel, "secret123");
        login.findViewById(R.id.Button_Login).performClick();
        Harness.idleUntil(login::isFinishing);
        assertEquals(strUserID, stPref.strUserID);
    }

    /** Job 9: an empty or short password is refused before any request; a wrong one gets the failure message. */
    @Test
    public void passwordsRefused() throws Exception {
        Harness.startApp(null, null);
        Activity_Login login = Harness.start(Activity_Login.class);
        type(login, freshTel(), "");
        login.findViewById(R.id.Button_Signin).performClick();
        assertEquals(text("7146"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // substring(1) gives a password one character shorter than the member's valid one.
        type(login, Harness.MEMBER_TEL, Harness.MEMBER_PASSWORD.substring(1));
        // Clears the last dialog so that the next assertion sees only the dialog raised by this
        // click.
        ShadowAlertDialog.reset();
        login.findViewById(R.id.Button_Login).performClick();
        assertEquals(text("7146"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Idles first so that any pending fragment transaction has run before the lookup by the
        // empty tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(login.getSupportFragmentManager().findFragmentByTag(""));

        // Appending "x" keeps the length that passed the local check but makes the password wrong,
        // so the refusal has to come from the server's reply.
        type(login, Harness.MEMBER_TEL, Harness.MEMBER_PASSWORD + "x");
        login.findViewById(R.id.Button_Login).performClick();
        Harness.idleUntil(() -> text("7060").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("-1", ResourceManager.GetInstance().GetPreferenceData().strUserID);
        // getNextStartedActivity returns null when the login screen started nothing.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** Activity_Login's preregist replies: 401 shows the refusal, 400 logs in with the same fields. */
    @Test
    public void preRegistrationReplies() throws Exception {
        Activity_Main main = Harness.startApp(null, null);
        main.findViewById(R.id.Button_Menu).performClick();
        main.findViewById(R.id.Button_Login).performClick();
        Activity_Login login = Harness.next(main, Activity_Login.class);
        type(login, "", "password1");
        login.findViewById(R.id.Button_Signin).performClick();
        Harness.idleUntil(() -> null != ShadowAlertDialog.getLatestAlertDialog()
                && text("7148").equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));

        type(login, Harness.STYLIST_TEL, Harness.STYLIST_PASSWORD);
        login.findViewById(R.id.Button_Signin).performClick();
        Harness.idleUntil(login::isFinishing);
        assertEquals(text("7084"), ShadowToast.getTextOfLatestToast());
        assertTrue(ResourceManager.GetInstance().GetPreferenceData().bStylist);
        // Salon ID 1 is whatever the stub server's data gives STYLIST_TEL.
        assertEquals(1, ResourceManager.GetInstance().GetPreferenceData().sSalonID);
        assertEquals(View.VISIBLE, main.findViewById(R.id.Button_Album).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.Button_Recently).getVisibility());
    }

    /**
     * Signs a fresh number up from the main screen's menu: Activity_Login, the SMS code the stub
     * server prints to stdout, Activity_Authentication. Returns the number once it has finished.
     */
    static String signUp(Activity_Main _Main, String _strPassword) throws Exception {
        _Main.findViewById(R.id.Button_Menu).performClick();
        _Main.findViewById(R.id.Button_Login).performClick();
        Activity_Login login = Harness.next(_Main, Activity_Login.class);
        String strTel = freshTel();
        type(login, strTel, _strPassword);
        // Captures stdout with autoflush on, so the stub's SMS line is in the buffer by the time
        // the output is read.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true));
        Activity_Authentication auth;
        try {
            login.findViewById(R.id.Button_Signin).performClick();
            auth = Harness.next(login, Activity_Authentication.class);
        } finally {
            // Restoring in finally keeps later output visible even when starting
            // Activity_Authentication fails.
            System.setOut(stdout);
        }
        assertEquals(strTel, auth.getIntent().getStringExtra("phonenumber"));
        assertEquals(_strPassword, auth.getIntent().getStringExtra("password"));
        // The number holds only digits, so it needs no regex quoting. group(1) is the code that
        // follows the colon.
        Matcher code = Pattern.compile("SMS to " + strTel + ": (\\d+)").matcher(out.toString());
        assertTrue(code.find());
        ((EditText) auth.findViewById(R.id.text_code)).setText(code.group(1));
        auth.findViewById(R.id.Button_Login).performClick();
        Harness.idleUntil(auth::isFinishing);
        return strTel;
    }

    private static String freshTel() {
        // The modulo gives at most 8 digits, and %08d zero-pads them, e.g. a nanoTime of
        // 123456789012 gives 56789012 and the number "07056789012".
        return String.format(Locale.US, "070%08d", System.nanoTime() % 100000000L);
    }

    private static void type(Activity_Login _Login, String _strTel, String _strPassword) {
        ((EditText) _Login.findViewById(R.id.Text_Tel)).setText(_strTel);
        ((EditText) _Login.findViewById(R.id.Text_Password)).setText(_strPassword);
    }

    private static String text(String _strID) {
        return MultiLanguageManager.GetInstance().GetText(_strID);
    }
}
