/*
 * Tests Activity_Profile against the stub server, comparing the screen with the stored profile
 * fetched over HTTP with the logged-in userID header. The tests cover a nickname and birthday
 * round trip, a camera photo upload, recreation while the date picker and camera are open, and
 * edits on a profile that never loads. photo() stands in for the camera app by writing a JPEG and
 * registering a MediaStore cursor that maps the output Uri to it.
 */
package com.FenlaTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.FenlaTec.API.URL;
import com.FenlaTec.Activity.Activity_Main;
import com.FenlaTec.Activity.Activity_Profile;
import com.FenlaTec.Manager.ResourceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Scanner;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /** Job 12: the profile loads, the nickname and birthday are saved as yyyyMMdd with the real month (slip 5), and a camera photo reaches the server. */
    @Test
    public void editAndUploadProfile() throws Exception {
        Activity_Main main = Harness.startApp(Harness.MEMBER_TEL, Harness.MEMBER_PASSWORD);
        main.findViewById(R.id.Button_Profile).performClick();
        Activity_Profile profile = Harness.next(main, Activity_Profile.class);
        TextView name = (TextView) profile.findViewById(R.id.text_name);
        String strOldName = server().getString("name");
        // Waits until the screen shows the name the server has stored.
        Harness.idleUntil(() -> strOldName.equals(name.getText().toString()));

        profile.findViewById(R.id.button_nickname).performClick();
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's EditText is found by searching the view tree rather than by ID.
        editText(nameDialog.getWindow().getDecorView()).setText("Ann & 美咲 x");
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ann & 美咲 x", name.getText().toString());
        profile.findViewById(R.id.button_birthday).performClick();
        Harness.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog dateDialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 2 is March and the date is expected back as
        // "20000305".
        dateDialog.updateDate(2000, 2, 5);
        dateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        profile.findViewById(R.id.button_update).performClick();
        Harness.idleUntil(() -> server().getString("name").equals("Ann & 美咲 x"));
        assertEquals("20000305", server().getString("birth"));

        String strOldImage = server().getString("image");
        profile.findViewById(R.id.Button_Camera2).performClick();
        // The capture intent carries the output Uri the app chose for the photo.
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The cursor has to be in place before the result arrives, so the app can resolve the Uri
        // when it handles the result.
        photo(profile, (Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertEquals(View.GONE, profile.findViewById(R.id.Button_Camera2).getVisibility());
        Harness.idleUntil(() -> !server().getString("image").equals(strOldImage));
        // Fetching the new image URL with the userID header must give a non-empty body.
        assertTrue(get(server().getString("image")).length() > 0);
    }

    /** A profile recreated while the date picker and the camera app are open keeps the chosen birthday and uploads the photo; with only a back camera, that camera opens. */
    @Test
    public void recreatedWhileAway() throws Exception {
        Harness.startApp(Harness.MEMBER_TEL, Harness.MEMBER_PASSWORD);
        // A default CameraInfo has facing 0, which is CAMERA_FACING_BACK, so id 0 is the only
        // camera and it faces back.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ActivityController<Activity_Profile> controller = Robolectric.buildActivity(Activity_Profile.class).setup();
        Harness.idleUntil(() -> 0 != ((TextView) controller.get().findViewById(R.id.text_name)).length());
        controller.get().findViewById(R.id.button_birthday).performClick();
        controller.get().findViewById(R.id.Button_Camera2).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // The output Uri is read before recreation so the photo can be placed there for the new
        // instance.
        Uri output = (Uri) shadowOf(controller.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        Activity_Profile profile = controller.recreate().get();
        Harness.idleUntil(() -> 0 != ((TextView) profile.findViewById(R.id.text_name)).length());
        DatePickerDialog dateDialog = null;
        // Takes the last shown DatePickerDialog that is still showing, which should be the one
        // restored by the recreated activity.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof DatePickerDialog && dialog.isShowing()) dateDialog = (DatePickerDialog) dialog;
        }
        // Month 0 is January, giving "20010102".
        dateDialog.updateDate(2001, 0, 2);
        dateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        profile.findViewById(R.id.button_update).performClick();
        Harness.idleUntil(() -> server().getString("birth").equals("20010102"));

        String strOldImage = server().getString("image");
        photo(profile, output);
        // The capture was started from the old instance, so the result is handed directly to the
        // new one with request code 100.
        shadowOf(profile).callOnActivityResult(100, Activity.RESULT_OK, new Intent());
        Harness.idleUntil(() -> !server().getString("image").equals(strOldImage));
    }

    /** Before its profile has loaded, or when nobody is logged in so it never does, the screen still takes a nickname and a birthday. */
    @Test
    public void unloadedProfileTakesEdits() throws Exception {
        Harness.startApp(null, null);
        Activity_Profile profile = Harness.start(Activity_Profile.class);
        // Waits until no fragment is registered under the empty tag before editing.
        Harness.idleUntil(() -> null == profile.getSupportFragmentManager().findFragmentByTag(""));
        profile.findViewById(R.id.button_nickname).performClick();
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(nameDialog.getWindow().getDecorView()).setText("Mika");
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mika", ((TextView) profile.findViewById(R.id.text_name)).getText().toString());
        profile.findViewById(R.id.button_birthday).performClick();
        Harness.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes a photo file where the camera app would and lets the MediaStore name it for the output Uri. */
    private static void photo(Activity_Profile _Profile, Uri _Output) throws Exception {
        // A 320 by 240 all-black RGB JPEG, deleted when the JVM exits.
        File photo = File.createTempFile("photo", ".jpg");
        photo.deleteOnExit();
        ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        RoboCursor cursor = new RoboCursor();
        // The cursor's single column is MediaStore's data column, holding the file path, and
        // Robolectric's content resolver returns this cursor for queries on the output Uri.
        cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][] {{photo.getPath()}});
        shadowOf(_Profile.getContentResolver()).setCursor(_Output, cursor);
    }

    private static JSONObject server() throws Exception {
        return new JSONObject(get(URL.Profile_Get));
    }

    private static String get(String _strURL) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new java.net.URL(_strURL).openConnection();
        // The server picks the profile by the userID header, so the logged-in ID has to be in the
        // preferences.
        connection.setRequestProperty("userID", ResourceManager.GetInstance().GetPreferenceData().strUserID);
        assertEquals(200, connection.getResponseCode());
        // ISO-8859-1 maps each byte to one char, so any body reads without decoding errors.
        Scanner scanner = new Scanner(connection.getInputStream(), "ISO-8859-1").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    /**
     * Depth-first: returns the first EditText found in the tree, or null if there is none.
     */
    private static EditText editText(View _View) {
        if (_View instanceof EditText) return (EditText) _View;
        for (int i = 0; _View instanceof ViewGroup && i < ((ViewGroup) _View).getChildCount(); i++) {
            EditText edit = editText(((ViewGroup) _View).getChildAt(i));
            if (edit != null) return edit;
        }
        return null;
    }
}
