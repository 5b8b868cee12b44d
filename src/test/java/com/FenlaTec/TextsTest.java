/*
 * Robolectric tests check the app's texts against the asset csv/message.csv, which lines reads
 * line by line and row searches by id. Under the ja-rJP qualifier the tutorial's title and message
 * must equal column 1 of the CSV, and otherwise column 2. Every id must give non-empty text with
 * no line break, and {0} must take the first argument. The last test inflates every layout and
 * forbids Latin letters in any CustomButton2 label except three allowed brand names.
 */
package com.FenlaTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.FenlaTec.Activity.Activity_Tutorial;
import com.FenlaTec.Custom.CustomButton2;
import com.FenlaTec.Manager.MultiLanguageManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextsTest {
    /**
     * MultiLanguageManager is kept as a single shared instance; releasing it after each test lets
     * the next test load texts for its own config.
     */
    @After
    public void release() {
        MultiLanguageManager.Release();
    }

    /** Job 15: under ja_JP the screens show message.csv's Japanese column. */
    @Test
    @Config(qualifiers = "ja-rJP")
    public void japaneseForJaJP() throws Exception {
        // Also released at the start, so an instance built earlier in the run cannot keep its
        // earlier language.
        MultiLanguageManager.Release();
        Activity tutorial = Harness.start(Activity_Tutorial.class);
        assertEquals(row("9110")[1], ((TextView) tutorial.findViewById(R.id.text_title)).getText().toString());
        assertEquals(row("9111")[1], ((TextView) tutorial.findViewById(R.id.text_message)).getText().toString());
    }

    /** Job 15 and rules: elsewhere the other column, no line break carried into any text, {0} filled from the arguments. */
    @Test
    public void otherColumnElsewhereWithoutLineBreaks() throws Exception {
        MultiLanguageManager.Release();
        Activity tutorial = Harness.start(Activity_Tutorial.class);
        assertEquals(row("9110")[2], ((TextView) tutorial.findViewById(R.id.text_title)).getText().toString());
        // Each CSV line's first field is its id. GetText for that id must be non-empty and free of
        // \n and \r, and the failing line becomes the assertion message.
        for (String strLine : lines()) {
            String strText = MultiLanguageManager.GetInstance().GetText(strLine.split(",")[0]);
            assertFalse(strLine, strText.isEmpty() || strText.contains("\n") || strText.contains("\r"));
        }
        // With the arguments 3 and 9, column 2 of row 2057 with {0} replaced by 3 must equal the
        // result.
        assertEquals(row("2057")[2].replace("{0}", "3"), MultiLanguageManager.GetInstance().GetText("2057", "3", "9"));
    }

    /** Rule: every button of every layout takes its label from message.csv; only brand names are spelled out. */
    @Test
    public void buttonLabelsComeFromTheTexts() throws Exception {
        Activity tutorial = Harness.start(Activity_Tutorial.class);
        // The layout sources are listed through a path relative to the working directory. Each
        // file name minus .xml is looked up by reflection as an R.layout field to get its resource
        // id.
        for (String strFile : new File("src/main/res/layout").list()) {
            String strLayout = strFile.replace(".xml", "");
            List<View> views = new ArrayList<>(Arrays.asList(LayoutInflater.from(tutorial).inflate(R.layout.class.getField(strLayout).getInt(null), null)));
            // views grows while it is walked, since each ViewGroup appends its children, so the
            // index loop visits the whole tree breadth-first without recursion.
            for (int i = 0; i < views.size(); i++) {
                if (views.get(i) instanceof CustomButton2) {
                    String strLabel = ((CustomButton2) views.get(i)).GetText();
                    // A label fails if it has any ASCII letter, unless the whole label is exactly
                    // one of the three allowed names.
                    assertFalse(strLayout + ": " + strLabel, strLabel.matches(".*[A-Za-z].*") && !strLabel.matches("WeChat|Weibo|QQ"));
                } else if (views.get(i) instanceof ViewGroup) {
                    for (int j = 0; j < ((ViewGroup) views.get(i)).getChildCount(); j++) views.add(((ViewGroup) views.get(i)).getChildAt(j));
                }
            }
        }
    }

    private static List<String> lines() throws Exception {
        List<String> lines = new ArrayList<>();
        // Read as UTF-8 from the app's assets and closed by try-with-resources.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(App.GetApplicationInstance().getAssets().open("csv/message.csv"), "UTF-8"))) {
            for (String strLine; (strLine = in.readLine()) != null; ) lines.add(strLine);
        }
        return lines;
    }

    /**
     * Matching on the id plus a comma keeps a shorter id from matching a longer one. The split
     * uses limit -1 so trailing empty columns stay and index 2 is valid, and an unknown id fails
     * with the id as the message.
     */
    private static String[] row(String _strID) throws Exception {
        for (String strLine : lines()) {
            if (strLine.startsWith(_strID + ",")) return strLine.split(",", -1);
        }
        throw new AssertionError(_strID);
    }
}
