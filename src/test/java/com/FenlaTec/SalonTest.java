/*
 * Robolectric tests drive the salon screens. A signed-in member opens an area's salon list, then a
 * salon's detail, and from that detail the menu, coupon, review, stylist and hair catalog screens;
 * each step checks the shown texts and dialogs against the server's replies. Further tests cover a
 * review reply that the server lacks, a reused review row, detail buttons pressed while the
 * request executor runs nothing, and the salon adapter's star row. The helpers dialogText and
 * count read a dialog's message or a list's item count, and these are the values checked inside
 * the conditions given to Harness.idleUntil.
 */
package com.FenlaTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.support.design.widget.CollapsingToolbarLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.FenlaTec.Activity.Activity_Coupon;
import com.FenlaTec.Activity.Activity_HairCatalog;
import com.FenlaTec.Activity.Activity_SalonList;
import com.FenlaTec.Activity.Activity_SalonMenu;
import com.FenlaTec.Activity.Activity_SalonReviewList;
import com.FenlaTec.Activity.Activity_Salon_Detail2;
import com.FenlaTec.Activity.Activity_Stylist_Detail;
import com.FenlaTec.Activity.Activity_Stylistlist;
import com.FenlaTec.Adapter.Adapter_Review;
import com.FenlaTec.Adapter.Adapter_Salon;
import com.FenlaTec.Manager.MultiLanguageManager;
import com.FenlaTec.Structure.StReviewInfo;
import com.FenlaTec.Structure.StSalonInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SalonTest {
    /** Job 6: the area's salons, the detail's info and favourite button, and its buttons' screens with that salon's data: a coupon's and a review reply's dialogs. */
    @Test
    public void salonListDetailAndItsScreens() throws Exception {
        // Starts the app signed in with the member credentials held by Harness.
        Harness.startApp(Harness.MEMBER_TEL, Harness.MEMBER_PASSWORD);
        Activity_SalonList list = Harness.start(Activity_SalonList.class, "area_id", 1);
        ListView listView = (ListView) list.findViewById(R.id.listView);
        // count returns -1 until the list has an adapter, so this condition holds only once the
        // list is filled with exactly three salons.
        Harness.idleUntil(() -> 3 == count(list, R.id.listView));
        // Position 2 is the third salon, and the click below at the same position opens its
        // detail. The detail started again with id 3 further down must show the same favourite
        // state, so this salon is taken to have id 3.
        assertEquals("Ginza Mirror", ((StSalonInfo) listView.getAdapter().getItem(2)).strName);
        listView.performItemClick(null, 2, 2);
        Activity_Salon_Detail2 detail = Harness.next(list, Activity_Salon_Detail2.class);
        TextView tel = (TextView) detail.findViewById(R.id.text_tel);
        // Once the phone text matches, the detail reply has been applied, so the address, language
        // and toolbar title are checked without further waiting.
        Harness.idleUntil(() -> "03-5555-6666".equals(tel.getText().toString()));
        assertEquals("東京都中央区銀座4-5-6", ((TextView) detail.findViewById(R.id.text_address)).getText().toString());
        assertEquals("English / 中文 / 日本語", ((TextView) detail.findViewById(R.id.text_language)).getText().toString());
        assertEquals("Ginza Mirror", ((CollapsingToolbarLayout) detail.findViewById(R.id.collapsing_toolbar)).getTitle().toString());

        // The toggle's direction is not fixed, so the test records the favourite button's drawable
        // before the click and then reads which drawable it ends on.
        int sBefore = Harness.favourite(detail);
        detail.findViewById(R.id.favorite_button).performClick();
        Harness.idleUntil(() -> Harness.favourite(detail) != sBefore);
        boolean bOn = R.drawable.btn_favorite_on == Harness.favourite(detail);
        // The toast must match the new state: text 7082 when the button now shows btn_favorite_on,
        // otherwise text 7081.
        assertEquals(MultiLanguageManager.GetInstance().GetText(bOn ? "7082" : "7081"), ShadowToast.getTextOfLatestToast());
        // A fresh detail for the same salon must load the same favourite state, so the change must
        // outlast this screen rather than live only in the button image.
        Activity_Salon_Detail2 again = Harness.start(Activity_Salon_Detail2.class, "id", 3);
        Harness.idleUntil(() -> 0 != ((TextView) again.findViewById(R.id.text_tel)).length());
        assertEquals(Harness.favourite(detail), Harness.favourite(again));

        detail.findViewById(R.id.Button_Menu).performClick();
        // The menu screen opened from Button_Menu is expected to build three rows into
        // layout_menu.
        LinearLayout menu = (LinearLayout) Harness.next(detail, Activity_SalonMenu.class).findViewById(R.id.layout_menu);
        Harness.idleUntil(() -> 3 == menu.getChildCount());
        List<Activity> screens = new ArrayList<>();
        // Each step holds a button id, the screen that button must open and the item count its
        // list must reach. The screens are kept in this order, so index 0 is the coupon list and
        // index 1 is the review list.
        for (Object[] step : Arrays.asList(new Object[] {R.id.Button_Coupon, Activity_Coupon.class, 1},
                new Object[] {R.id.Button_Review, Activity_SalonReviewList.class, 1},
                new Object[] {R.id.Button_Stylist, Activity_Stylistlist.class, 2},
                new Object[] {R.id.Button_HairCatalog, Activity_HairCatalog.class, 2})) {
            // All four buttons are clicked on the same detail, so each opened screen is for this
            // one salon.
            detail.findViewById((Integer) step[0]).performClick();
            Activity screen = Harness.next(detail, (Class<? extends Activity>) step[1]);
            // step[2] is an Integer and count's result is boxed to an Integer, so equals compares
            // values; a list with no adapter yet gives -1 and keeps the wait going.
            Harness.idleUntil(() -> step[2].equals(count(screen, R.id.listView)));
            screens.add(screen);
        }
        MultiLanguageManager language = MultiLanguageManager.GetInstance();
        ((ListView) screens.get(0).findViewById(R.id.listView)).performItemClick(null, 0, 0);
        // The expected message joins, with newlines, the coupon's title and description and then
        // message texts 9040, 9042, 9043 and 9044, each filled with one coupon value.
        assertEquals("パーマ\nデジタルパーマも同価格\n" + language.GetText("9040", "9,000") + "\n" + language.GetText("9042", "予約時にお伝えください")
                + "\n" + language.GetText("9043", "2030/12/31") + "\n" + language.GetText("9044", "初めてのご来店の方"), dialogText());
        // The row is built straight from the adapter with no parent, apart from the on-screen
        // list, and clicking its reply button still runs the row's own handler.
        View review = ((ListView) screens.get(1).findViewById(R.id.listView)).getAdapter().getView(0, null, null);
        // The label is message text 2001 and the age 44, joined by a slash inside parentheses.
        assertEquals("(" + language.GetText("2001") + "/44)", ((TextView) review.findViewById(R.id.text_sex_age)).getText().toString());
        review.findViewById(R.id.button_lookreply).performClick();
        // The reply text is polled until it appears in the showing dialog.
        Harness.idleUntil(() -> "次回のパーマもお任せください。".equals(dialogText()));
    }

    /** Error path: a review reply that the server doesn't have ends in the failure toast. */
    @Test
    public void missingReviewReplyShowsFailureToast() throws Exception {
        StReviewInfo stReview = new StReviewInfo();
        // The adapter is given a one-item list with this hand-made review and is built on a review
        // list screen for salon 3; only the row's reply button is used.
        stReview.sID = 99;
        stReview.strDate = "";
        View row = new Adapter_Review(Harness.start(Activity_SalonReviewList.class, "id", 3), Arrays.asList(stReview)).getView(0, null, null);
        row.findViewById(R.id.button_lookreply).performClick();
        // The failure shows only as a toast, so the latest toast is compared with text 7060.
        Harness.idleUntil(() -> MultiLanguageManager.GetInstance().GetText("7060").equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Adapter_Review: a reused row for a review without an image goes back to the default image. */
    @Test
    public void reusedReviewRowDropsTheEarlierImage() throws Exception {
        // Null credentials start the app signed out.
        Harness.startApp(null, null);
        Activity_SalonReviewList screen = Harness.start(Activity_SalonReviewList.class, "id", 3);
        ListView list = (ListView) screen.findViewById(R.id.listView);
        // Waits until the list has laid out a row, so getChildAt(0) is a real row view that can be
        // reused below.
        Harness.idleUntil(() -> 0 < list.getChildCount());
        ImageView image = (ImageView) list.getChildAt(0).findViewById(R.id.image);
        // The row's image must first hold a loaded picture rather than the nowprinting
        // placeholder; otherwise a reset could not be told apart from a row that never loaded.
        Harness.idleUntil(() -> null != image.getDrawable() && R.drawable.nowprinting != shadowOf(image.getDrawable()).getCreatedFromResId());
        StReviewInfo stNoImage = new StReviewInfo();
        stNoImage.strDate = "";
        // The on-screen row is passed as convertView to a second adapter holding a fresh review
        // with only strDate set, so the same ImageView must show nowprinting again.
        new Adapter_Review(screen, Arrays.asList(stNoImage)).getView(0, list.getChildAt(0), list);
        assertEquals(R.drawable.nowprinting, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    /** Salon and stylist details before their replies: the salon's Stylist button opens that salon's stylists and Tel does nothing; the stylist's salon button does nothing. */
    @Test
    public void detailButtonsBeforeTheirReply() throws Exception {
        Harness.startApp(Harness.MEMBER_TEL, Harness.MEMBER_PASSWORD);
        // Replaces the AsyncTask executor with one that drops every task, so no request runs and
        // both details stay in their state before any reply.
        ShadowPausedAsyncTask.overrideExecutor(_Request -> { });
        Activity_Salon_Detail2 salon = Harness.start(Activity_Salon_Detail2.class, "id", 3);
        salon.findViewById(R.id.Button_Tel).performClick();
        salon.findViewById(R.id.Button_Stylist).performClick();
        // getNextStartedActivity removes the intent it returns. The first call therefore gets the
        // Stylist button's intent, carrying salon id 3 from the start extra, and the null from the
        // second call shows that Tel started nothing.
        assertEquals(3, shadowOf(salon).getNextStartedActivity().getIntExtra("id", 0));
        assertNull(shadowOf(salon).getNextStartedActivity());
        Activity_Stylist_Detail stylist = Harness.start(Activity_Stylist_Detail.class, "id", 1);
        stylist.findViewById(R.id.Button_SalonInfo).performClick();
        // With no reply, the stylist's salon button must start no activity.
        assertNull(shadowOf(stylist).getNextStartedActivity());
    }

    /** Slip 4: Adapter_Salon shows five full stars for a 5.0 rating. */
    @Test
    public void fiveStarRatingShowsFiveStars() {
        StSalonInfo stSalon = new StSalonInfo();
        stSalon.fStarCount = 5;
        // The adapter is built on the application context and given a single salon whose
        // fStarCount is 5.
        Adapter_Salon adapter = new Adapter_Salon(App.GetApplicationInstance(), Arrays.asList(stSalon));
        LinearLayout rank = (LinearLayout) adapter.getView(0, null, null).findViewById(R.id.Layout_Rank);
        // Layout_Rank must hold exactly five children for that rating.
        assertEquals(5, rank.getChildCount());
    }

    /** The message of the dialog showing now, or null. */
    private static String dialogText() {
        // Idles the main looper first, so a dialog shown by a posted task is already up; a
        // dismissed latest dialog yields null just as no dialog does.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return null == dialog || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Returns -1 while the list has no adapter, a value no expected count equals, so waits built
     * on count continue until the data is set.
     */
    private static int count(Activity _Screen, int _sListID) {
        ListView list = (ListView) _Screen.findViewById(_sListID);
        return null == list.getAdapter() ? -1 : list.getAdapter().getCount();
    }
}
