/*
 * Checks the custom widgets one by one, each built directly on a plain Robolectric activity
 * instead of through the app's screens. CustomSwitch's first click, CustomScrollView's polling
 * while attached, CustomButton's handling of the images it shows, CustomButton2's label and
 * colours, and CustomCamera's result when saving fails are covered. touch sends a single synthetic
 * event so a press and a release can be checked apart.
 */
package com.FenlaTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.FenlaTec.Custom.CustomButton;
import com.FenlaTec.Custom.CustomButton2;
import com.FenlaTec.Custom.CustomCamera;
import com.FenlaTec.Custom.CustomScrollView;
import com.FenlaTec.Custom.CustomSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh activity.
     */
    private final Activity m_Activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void touch(View _View, int _sAction) {
        // Down time and event time are 0, the point is (1, 1) and no meta keys are held.
        _View.dispatchTouchEvent(MotionEvent.obtain(0, 0, _sAction, 1, 1, 0));
    }

    /** The switch shows the on image at first, so the first click turns it off. */
    @Test
    public void switchFirstClickTurnsItOff() {
        CustomSwitch view = new CustomSwitch(m_Activity, null);
        view.performClick();
        assertEquals(View.GONE, view.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, view.getChildAt(1).getVisibility());
    }

    /** The scroll view polls only while it is in a window, and again once it is back. */
    @Test
    public void scrollViewPollsOnlyWhileAttached() {
        // An array lets the anonymous subclass update a counter the test can read afterwards.
        final int[] runs = new int[1];
        CustomScrollView view = new CustomScrollView(m_Activity) {
            @Override
            public void run() {
                runs[0]++;
                // Calling through keeps the view's own run behaviour, including any rescheduling
                // it does.
                super.run();
            }
        };
        FrameLayout root = m_Activity.findViewById(android.R.id.content);
        root.addView(view);
        // The view is detached before the looper runs anything, so zero runs shows detaching
        // cancels what attaching queued.
        root.removeView(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, runs[0]);
        root.addView(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Nine to eleven runs in one second means a period near 100 ms, with one run of slack
        // either way.
        assertTrue(runs[0] >= 9 && runs[0] <= 11);
    }

    /** A press tints a copy, Release spares a shared image, and a colour image survives a touch. */
    @Test
    public void buttonPressLeavesItsImagesAlone() {
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // The bitmap still holds this grey after the press, which shows the tint went onto a copy.
        bitmap.eraseColor(0xffc8c8c8);
        CustomButton button = new CustomButton(m_Activity);
        button.setImageBitmap(bitmap);
        touch(button, MotionEvent.ACTION_DOWN);
        assertEquals(0xffc8c8c8, bitmap.getPixel(0, 0));

        CustomButton first = new CustomButton(m_Activity), second = new CustomButton(m_Activity);
        first.setImageResource(R.drawable.switch_on);
        // Both load the same resource, which Android's drawable cache may back with one shared
        // bitmap, so Release on the first must leave the second's image usable.
        second.setImageResource(R.drawable.switch_on);
        touch(first, MotionEvent.ACTION_DOWN);
        first.Release();
        assertFalse(((BitmapDrawable) second.getDrawable()).getBitmap().isRecycled());

        // A ColorDrawable has no bitmap to copy; the same instance must still be shown after a
        // full press and release.
        ColorDrawable colour = new ColorDrawable(0xff0000ff);
        CustomButton plain = new CustomButton(m_Activity);
        plain.setImageDrawable(colour);
        touch(plain, MotionEvent.ACTION_DOWN);
        touch(plain, MotionEvent.ACTION_UP);
        assertSame(colour, plain.getDrawable());
    }

    /** The label takes no id or padding, keeps SetTextSize's size, and a press keeps the unselected white. */
    @Test
    public void button2KeepsItsLabelAndColours() {
        CustomButton2 button = new CustomButton2(m_Activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.id, "@+id/Button_Salon").addAttribute(android.R.attr.padding, "10px").build());
        View label = button.getChildAt(0);
        assertEquals(View.NO_ID, label.getId());
        assertEquals(0, label.getPaddingLeft());

        button.SetTextSize(10);
        // Measuring lets the button apply its sizes before the label's text size is read.
        button.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        // The size given is scaled by the screen density, e.g. 10 becomes 10 × density pixels.
        assertEquals(10 * m_Activity.getResources().getDisplayMetrics().density, ((TextView) label).getTextSize(), 0.01);

        // After a press and release in the unselected state, the background must still be plain
        // white.
        button.SetSelectedSate(false);
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        assertEquals(0xffffffff, ((ColorDrawable) button.getBackground()).getColor());
    }

    /** A photo that cannot be written ends the camera screen as cancelled, with no path. */
    @Test
    public void cameraSaveFailureIsNoSuccess() throws Exception {
        // A plain file with this name under DCIM blocks a directory of that name from being
        // created, which is how the test makes the save fail.
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "bramo_auction").createNewFile();
        // Registers camera 0 so the fragment finds a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CustomCamera camera = new CustomCamera();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, camera).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        SurfaceView surface = camera.getView().findViewById(R.id.surface_view);
        // The test fires surfaceCreated on each registered callback by hand, as a real surface
        // would once created.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        camera.getView().findViewById(R.id.shoot_btn).performClick();
        assertTrue(host.isFinishing());
        // Cancelled, not OK, is the result the camera screen must report for a photo it could not
        // save.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(host).getResultCode());
    }
}
