/*
 * Drives the hair catalog flow end to end, against the stub server Harness starts: the main
 * screen's catalog tab, its ladies and mens pages, a length button into Activity_HairCatalog, the
 * switch of its list, and a style's detail screen. Each step waits through Harness.idleUntil,
 * because replies and started activities arrive only as the main looper runs.
 */
package com.FenlaTec;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.FenlaTec.Activity.Activity_HairCatalog;
import com.FenlaTec.Activity.Activity_HairStyle_Detail;
import com.FenlaTec.Activity.Activity_Main;
import com.FenlaTec.Fragment.Fragment_Catalog;
import com.FenlaTec.Manager.MultiLanguageManager;
import com.FenlaTec.Structure.StHairCatalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    /** Job 4: ladies/mens pages, a length button opens that category's new and highly rated lists, a style opens its images. */
    @Test
    public void catalogTabLeadsToStyleDetail() throws Exception {
        Activity_Main main = Harness.startApp(null, null);
        main.ChangeTab(Fragment_Catalog.class.toString());
        // The pager exists only after the catalog fragment has created its view.
        Harness.idleUntil(() -> main.findViewById(R.id.groups_viewpager) != null);
        ViewPager pager = (ViewPager) main.findViewById(R.id.groups_viewpager);
        MultiLanguageManager language = MultiLanguageManager.GetInstance();
        // These are the text IDs of enCatalogLadies and enCatalogMans, so the first two categories
        // are ladies then mens.
        assertEquals(language.GetText("9100"), pager.getAdapter().getPageTitle(0));
        assertEquals(language.GetText("9101"), pager.getAdapter().getPageTitle(1));
        // Neighbouring pages are created as the pager lays out, so waiting for page 1 ensures both
        // pages exist.
        Harness.idleUntil(() -> page(main, 1) != null);
        View ladies = page(main, 0), mens = page(main, 1);
        assertEquals(View.VISIBLE, ladies.findViewById(R.id.Layout_Ladies).getVisibility());
        assertEquals(View.GONE, ladies.findViewById(R.id.Layout_Mens).getVisibility());
        assertEquals(View.VISIBLE, mens.findViewById(R.id.Layout_Mens).getVisibility());

        mens.findViewById(R.id.Button_Mens_Short).performClick();
        Activity_HairCatalog catalog = Harness.next(main, Activity_HairCatalog.class);
        // The Mens Short button passes category id 6 to the catalog screen.
        assertEquals(6, catalog.getIntent().getIntExtra("id", 0));
        ListView list = (ListView) catalog.findViewById(R.id.listView);
        Harness.idleUntil(() -> list.getAdapter() != null);
        assertEquals(10, firstStyle(list).sID);
        catalog.findViewById(R.id.Button_HairStyle).performClick();
        // After the switch, style 7 leads and style 10 moves to the right cell of the first row.
        Harness.idleUntil(() -> firstStyle(list).sID == 7);
        // Each list item is a row of up to two styles; get(1) is the right cell.
        assertEquals(10, ((List<StHairCatalog>) list.getAdapter().getItem(0)).get(1).sID);

        // A fresh row is built with no convertView, so its click runs the adapter's listener,
        // which starts the detail screen with the cell's style id.
        list.getAdapter().getView(0, null, list).findViewById(R.id.Image_Left).performClick();
        Activity_HairStyle_Detail detail = Harness.next(catalog, Activity_HairStyle_Detail.class);
        assertEquals(7, detail.getIntent().getIntExtra("id", 0));
        LinearLayout images = (LinearLayout) detail.findViewById(R.id.Layou_SalonImage);
        // Style 7's detail loads two images, and the second layout must then hold as many
        // children.
        Harness.idleUntil(() -> images.getChildCount() == 2);
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.Layout_bochi)).getChildCount());
    }

    private static View page(Activity_Main _Main, int _sPosition) {
        Fragment catalog = _Main.getSupportFragmentManager().findFragmentById(R.id.container);
        // FragmentPagerAdapter tags its fragments "android:switcher:" plus the pager's view id and
        // the position.
        Fragment page = catalog.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.groups_viewpager + ":" + _sPosition);
        // Null until that page's fragment has been created.
        return null == page ? null : page.getView();
    }

    private static StHairCatalog firstStyle(ListView _List) {
        return ((List<StHairCatalog>) _List.getAdapter().getItem(0)).get(0);
    }
}
