/*
 * Runs one scenario for a newly signed-up user: open a salon, a hair style and a stylist detail
 * screen directly by id, favourite the salon and the stylist, then read the lists on the main
 * menu's Recently and Favorite screens. Each favourite is confirmed by waiting for a toast with
 * the text of ID "7082", and each detail screen by waiting for its data to be shown. The lists are
 * read through page, which gives null until a page's fragment, view and adapter all exist.
 */
package com.FenlaTec;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.FenlaTec.Activity.Activity_Favorite;
import com.FenlaTec.Activity.Activity_HairStyle_Detail;
import com.FenlaTec.Activity.Activity_Main;
import com.FenlaTec.Activity.Activity_Recently;
import com.FenlaTec.Activity.Activity_Salon_Detail2;
import com.FenlaTec.Activity.Activity_Stylist_Detail;
import com.FenlaTec.Manager.MultiLanguageManager;
import com.FenlaTec.Structure.StHairCatalog;
import com.FenlaTec.Structure.StSalonInfo;
import com.FenlaTec.Structure.StStylist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    /** Job 11: the salon and hair style a new user viewed and the salon and stylist favourited appear in the menu's lists. */
    @Test
    public void viewedAndFavouritedAppear() throws Exception {
        Activity_Main main = Harness.startApp(null, null);
        // Favourites and viewing history are checked for this new user, so the sign-up must come
        // first.
        LoginTest.signUp(main, "secret123");
        String strFavourite = MultiLanguageManager.GetInstance().GetText("7082");

        Activity_Salon_Detail2 salon = Harness.start(Activity_Salon_Detail2.class, "id", 3);
        // The salon's name reaches the toolbar only once its reply has arrived, so the favourite
        // button is pressed after that.
        Harness.idleUntil(() -> "Ginza Mirror".equals(String.valueOf(((CollapsingToolbarLayout) salon.findViewById(R.id.collapsing_toolbar)).getTitle())));
        salon.findViewById(R.id.favorite_button).performClick();
        // Waiting for the toast keeps the next screen from starting before the favourite is done.
        Harness.idleUntil(() -> strFavourite.equals(ShadowToast.getTextOfLatestToast()));
        Activity_HairStyle_Detail hair = Harness.start(Activity_HairStyle_Detail.class, "id", 4);
        // The hair style screen counts as shown once at least one of its images has been added.
        Harness.idleUntil(() -> 0 < ((ViewGroup) hair.findViewById(R.id.Layou_SalonImage)).getChildCount());
        Activity_Stylist_Detail stylist = Harness.start(Activity_Stylist_Detail.class, "id", 5);
        Harness.idleUntil(() -> "伊藤 舞".equals(String.valueOf(((CollapsingToolbarLayout) stylist.findViewById(R.id.collapsing_toolbar)).getTitle())));
        // Clearing the toasts ensures the next wait cannot pass on the salon's earlier toast.
        ShadowToast.reset();
        stylist.findViewById(R.id.favorite_button).performClick();
        Harness.idleUntil(() -> strFavourite.equals(ShadowToast.getTextOfLatestToast()));

        // The menu is opened first so its Recently and Favorite buttons can be tapped.
        main.findViewById(R.id.Button_Menu).performClick();
        main.findViewById(R.id.Button_Recently).performClick();
        Activity_Recently recently = Harness.next(main, Activity_Recently.class);
        // Both pages must have their adapters before either is read.
        Harness.idleUntil(() -> null != page(recently, 0) && null != page(recently, 1));
        // The recently page for salons holds only salon 3, the one opened above.
        assertEquals(1, page(recently, 0).getCount());
        assertEquals(3, ((StSalonInfo) page(recently, 0).getItem(0)).sID);
        assertEquals(1, page(recently, 1).getCount());
        // Hair rows are lists of styles; the single row starts with style 4.
        assertEquals(4, ((List<StHairCatalog>) page(recently, 1).getItem(0)).get(0).sID);

        main.findViewById(R.id.Button_Favolit).performClick();
        Activity_Favorite favourite = Harness.next(main, Activity_Favorite.class);
        Harness.idleUntil(() -> null != page(favourite, 0) && null != page(favourite, 1));
        assertEquals(1, page(favourite, 0).getCount());
        // The favourite page for salons holds the salon by name, and the page after it holds the
        // stylist.
        assertEquals("Ginza Mirror", ((StSalonInfo) page(favourite, 0).getItem(0)).strName);
        assertEquals(1, page(favourite, 1).getCount());
        assertEquals("伊藤 舞", ((StStylist) page(favourite, 1).getItem(0)).strName);
    }

    /** The list adapter of the pager's page, once its reply has arrived; null before. */
    private static ListAdapter page(FragmentActivity _Activity, int _sPage) {
        // FragmentPagerAdapter tags its fragments "android:switcher:" plus the pager's view id and
        // the position.
        Fragment fragment = _Activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.groups_viewpager + ":" + _sPage);
        // Both the fragment and its view are checked, since a fragment may exist before its view
        // is created.
        return null == fragment || null == fragment.getView() ? null : ((ListView) fragment.getView().findViewById(R.id.listView)).getAdapter();
    }
}
