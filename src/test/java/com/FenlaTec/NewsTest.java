/*
 * Checks the News tab against stubs/seed.json, read relative to the working directory. It pages
 * the list to the end until every seeded title is loaded, compares the titles in order, and opens
 * the first item to check the URL its WebView loads.
 */
package com.FenlaTec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.FenlaTec.Activity.Activity_Main;
import com.FenlaTec.Activity.Activity_NewsDetail;
import com.FenlaTec.Fragment.Fragment_News;
import com.FenlaTec.Structure.StNewsInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /** Job 8: the News tab shows the first page, scrolling fetches the next, a tap opens the item's page. */
    @Test
    public void newsPagesAndDetail() throws Exception {
        Activity_Main main = Harness.startApp(null, null);
        main.ChangeTab(Fragment_News.class.toString());
        JSONArray seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "seed.json")), "UTF-8")).getJSONArray("news");
        Harness.idleUntil(() -> null != main.findViewById(R.id.ListView));
        ListView list = (ListView) main.findViewById(R.id.ListView);
        // Each poll selects the last row again, which asks for the next page, until the loaded
        // titles match the number of seeded items.
        Harness.idleUntil(() -> {
            list.setSelection(list.getCount() - 1);
            return titles(list.getAdapter()).size() == seed.length();
        });
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < seed.length(); i++) expected.add(seed.getJSONObject(i).getString("title"));
        assertEquals(expected, titles(list.getAdapter()));

        // Builds the first row straight from the adapter. Each adapter item is a list of news
        // entries, and the row holds one child view per entry.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        assertEquals(expected.get(0), ((TextView) row.getChildAt(0).findViewById(R.id.text_title)).getText().toString());
        row.getChildAt(0).performClick();
        Activity_NewsDetail detail = Harness.next(main, Activity_NewsDetail.class);
        assertEquals(Harness.SERVER.GetBaseURL() + "/news/" + seed.getJSONObject(0).getInt("id"),
                shadowOf((WebView) detail.findViewById(R.id.WebView)).getLastLoadedUrl());
    }

    /**
     * Flattens the adapter's per-row lists into one list of titles in display order.
     */
    private static List<String> titles(ListAdapter _Adapter) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < _Adapter.getCount(); i++) {
            for (StNewsInfo stNews : (List<StNewsInfo>) _Adapter.getItem(i)) titles.add(stNews.strTitle);
        }
        return titles;
    }
}
