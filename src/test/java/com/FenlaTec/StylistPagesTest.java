/*
 * Robolectric tests cover a signed-in stylist's album and schedule screens. albumUpload records
 * the newest album entry, then in the camera screen picks three gallery images through pick,
 * deletes the first thumbnail and uploads the other two; a reopened album must then show a newer
 * entry with two image URLs. scheduleDays reads the day's rows through texts, moves the date with
 * the prev and next buttons and compares the date label with day. A hierarchy listener then
 * records every row added while the date changes quickly, to catch rows from a day that was left
 * before its reply.
 */
package com.FenlaTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.FenlaTec.Activity.Activity_Album;
import com.FenlaTec.Activity.Activity_AlbumCamera;
import com.FenlaTec.Activity.Activity_Main;
import com.FenlaTec.Activity.Activity_MySchedule;
import com.FenlaTec.Manager.MultiLanguageManager;
import com.FenlaTec.Structure.StHairCatalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class StylistPagesTest {
    /** Job 13: images A and B picked, A deleted, C picked; B and C uploaded in one request make the new style heading the album. */
    @Test
    public void albumUpload() throws Exception {
        Activity_Main main = Harness.startApp(Harness.STYLIST_TEL, Harness.STYLIST_PASSWORD);
        main.findViewById(R.id.Button_Album).performClick();
        Activity_Album album = Harness.next(main, Activity_Album.class);
        ListView list = (ListView) album.findViewById(R.id.listView);
        // The adapter is set only when the album data is in; newest then reads the first entry of
        // the first group.
        Harness.idleUntil(() -> list.getAdapter() != null);
        // The id is kept so the uploaded entry can be recognised by having a larger one.
        int sNewest = newest(list).sID;

        album.findViewById(R.id.button_camera).performClick();
        Activity_AlbumCamera camera = Harness.next(album, Activity_AlbumCamera.class);
        pick(camera, 0);
        pick(camera, 1);
        ViewGroup thumbnails = (ViewGroup) camera.findViewById(R.id.layout_thumbnail);
        // Deletes the first picked thumbnail, A, and confirms the alert; idling the looper lets
        // the removal run before the next pick.
        thumbnails.getChildAt(0).findViewById(R.id.image_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pick(camera, 2);
        // Two thumbnails remain, B and C, because the deletion removed A.
        assertEquals(2, thumbnails.getChildCount());
        camera.findViewById(R.id.button_upload).performClick();
        // Waits until the camera screen is finishing, then checks that the latest toast is text
        // 7119.
        Harness.idleUntil(camera::isFinishing);
        assertEquals(MultiLanguageManager.GetInstance().GetText("7119"), ShadowToast.getTextOfLatestToast());

        // A newly started album screen is read, so the entry must come from a fresh load rather
        // than the first screen's list.
        Activity_Album after = Harness.start(Activity_Album.class);
        ListView newList = (ListView) after.findViewById(R.id.listView);
        Harness.idleUntil(() -> newList.getAdapter() != null);
        StHairCatalog stNew = newest(newList);
        // Ids are compared by size, so the new entry only has to be newer than the one recorded
        // before, not a fixed value.
        assertTrue(stNew.sID > sNewest);
        assertEquals(2, stNew.strImageURLList.size());
    }

    /** Picks one image from the gallery through the camera button's dialog. */
    private static void pick(Activity_AlbumCamera _Camera, int _sIndex) throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Encodes a blank 64 by 48 RGB image as JPEG in memory; the pixels don't matter, only that
        // the bytes form a valid image.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        _Camera.findViewById(R.id.button_camera).performClick();
        // Confirming the camera button's alert is expected to start a gallery pick whose action is
        // ACTION_GET_CONTENT.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult gallery = shadowOf(_Camera).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // Each index gives its own content URI, so the three picks are separate images and
        // registering a stream for one does not replace another.
        Uri image = Uri.parse("content://gallery/" + _sIndex);
        shadowOf(_Camera.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(jpeg.toByteArray()));
        // Delivers the pick back as a RESULT_OK result carrying the URI, in place of the gallery's
        // reply.
        shadowOf(_Camera).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(image));
    }

    /** Job 14: the day's appointments, then the previous and the next day's; a day left before its reply never shows under another date. */
    @Test
    public void scheduleDays() throws Exception {
        Activity_Main main = Harness.startApp(Harness.STYLIST_TEL, Harness.STYLIST_PASSWORD);
        main.findViewById(R.id.Button_MySchedule).performClick();
        Activity_MySchedule schedule = Harness.next(main, Activity_MySchedule.class);
        ViewGroup layout = (ViewGroup) schedule.findViewById(R.id.layout_schedule);
        // Today's reply holds two appointments; texts joins each row's text with a trailing bar.
        Harness.idleUntil(() -> layout.getChildCount() == 2);
        assertEquals(" 山田 花子  (10:00〜11:00)| Lee  (13:30〜15:00)|", texts(layout));
        assertEquals(day(0), ((TextView) schedule.findViewById(R.id.text_date)).getText().toString());

        // The date label changes at the click, before any reply, so it is checked without waiting,
        // while the rows are waited for.
        schedule.findViewById(R.id.button_prev).performClick();
        assertEquals(day(-1), ((TextView) schedule.findViewById(R.id.text_date)).getText().toString());
        Harness.idleUntil(() -> texts(layout).equals(" 中村 結衣  (16:00〜16:15)|"));
        schedule.findViewById(R.id.button_next).performClick();
        // Next once returns to today, and its two rows are awaited, so the following click starts
        // from a settled screen.
        Harness.idleUntil(() -> layout.getChildCount() == 2);
        schedule.findViewById(R.id.button_next).performClick();
        assertEquals(day(1), ((TextView) schedule.findViewById(R.id.text_date)).getText().toString());
        Harness.idleUntil(() -> texts(layout).equals(" 小林 翼  (11:00〜12:30)|"));

        // From here every added row is recorded, so a row that appears and is then removed still
        // counts.
        List<String> shown = new ArrayList<>();
        layout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View _Parent, View _Child) { shown.add(((TextView) _Child.findViewById(R.id.text)).getText().toString()); }
            public void onChildViewRemoved(View _Parent, View _Child) { }
        });
        // Prev then next at once leaves the previous day before its reply, and only the next day's
        // single row may be added.
        schedule.findViewById(R.id.button_prev).performClick();
        schedule.findViewById(R.id.button_next).performClick();
        Harness.idleUntil(() -> shown.contains(" 小林 翼  (11:00〜12:30)"));
        // Exactly one recorded row shows that the previous day's late reply added nothing.
        assertEquals(Arrays.asList(" 小林 翼  (11:00〜12:30)"), shown);
    }

    /**
     * The adapter's items are lists of entries, and the first entry of item 0 is taken as the
     * newest.
     */
    private static StHairCatalog newest(ListView _List) {
        return ((List<StHairCatalog>) _List.getAdapter().getItem(0)).get(0);
    }

    /**
     * Formats today moved by the offset in days as a two-digit month and day with 月 and 日, the
     * form the date label uses; Calendar.add rolls over months, so day(-1) on the 1st gives the
     * previous month's last day.
     */
    private static String day(int _sOffset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, _sOffset);
        return new SimpleDateFormat("MM月dd日").format(day.getTime());
    }

    private static String texts(ViewGroup _Layout) {
        // Each row's text is followed by a bar, so row order is kept and an empty layout gives an
        // empty string.
        String strTexts = "";
        for (int i = 0; i < _Layout.getChildCount(); i++) {
            strTexts += ((TextView) _Layout.getChildAt(i).findViewById(R.id.text)).getText() + "|";
        }
        return strTexts;
    }
}
