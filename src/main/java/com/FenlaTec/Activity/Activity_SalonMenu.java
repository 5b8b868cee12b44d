/*
 * Fetches one salon's menu and builds the screen by hand rather than with an adapter. Each entry
 * of "menu_lists" becomes a heading in the main colour, followed by one horizontal row per menu in
 * that category. Every text view is appended through AddText, which sets the padding and width
 * rules. The progress dialog opened in onCreate is closed by onSuccess or onFailed.
 */
package com.FenlaTec.Activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.FenlaTec.API.API_Salon;
import com.FenlaTec.API.HTTPConection;
import com.FenlaTec.Custom.CustomJsonArray;
import com.FenlaTec.Custom.CustomJsonObject;
import com.FenlaTec.Manager.MultiLanguageManager;
import com.FenlaTec.R;
import com.FenlaTec.Structure.StMenuInfo;
import com.FenlaTec.Utility.Utitlity;

/**
 * Shows the menu of the salon passed as "id": each category as a heading, followed by its menus
 * with their prices and times.
 */
public class Activity_SalonMenu extends Activity_Base implements HTTPConection.ResponseCallback
{
    private LinearLayout m_LayoutMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salonmenu);

        m_LayoutMenu = (LinearLayout)findViewById(R.id.layout_menu);

        API_Salon api = new API_Salon();
        api.SetDelegate(this);
        // A missing id becomes 0 and is sent as it is.
        api.GetMenu(getIntent().getIntExtra("id", 0));
        super.ShowDialog();
    }

    @Override
    public void onSuccess(HTTPConection.StResponseData _stData, HTTPConection _api)
    {
        MultiLanguageManager language = MultiLanguageManager.GetInstance();

        CustomJsonArray InfoArray = new CustomJsonObject(_stData.m_strResult).getJSONArray("menu_lists");
        for (int sIndex = 0; sIndex < InfoArray.length(); sIndex++)
        {
            CustomJsonObject tmp = InfoArray.getJSONObject(sIndex);
            // A null entry is skipped, so one bad category does not stop the others from showing.
            if (null == tmp)
            {
                continue;
            }
            StMenuInfo stCategory = new StMenuInfo(tmp);

            // The heading is full width with no weight, so it fills its own line above the
            // category's rows.
            TextView textCategory = AddText(m_LayoutMenu, stCategory.strCategoryName, LinearLayout.LayoutParams.MATCH_PARENT, 0);
            textCategory.setBackgroundColor(getResources().getColor(R.color.maincolor));
            textCategory.setTextColor(getResources().getColor(R.color.white));

            // One line per menu: its name on the left, price and time on the right.
            for (StMenuInfo stMenu : stCategory.m_stMenuList)
            {
                LinearLayout layoutLine = new LinearLayout(this);
                // A new LinearLayout is horizontal by default, so the two texts below sit side by
                // side.
                m_LayoutMenu.addView(layoutLine);
                AddText(layoutLine, stMenu.strName, 0, 1);
                // The price is formatted with digit grouping, for example 3500 becomes "3,500" in
                // an English locale, and placed into the localised text keyed 9040. The time goes
                // into text 9041 as a plain number.
                AddText(layoutLine, language.GetText("9040", String.format("%,d", stMenu.sPrice))
                        + " / " + language.GetText("9041", Integer.toString(stMenu.sTime)), LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            }
        }

        super.DismissDialog();
    }

    @Override
    public void onFailed(HTTPConection.StResponseData _stData, HTTPConection _api)
    {
        super.DismissDialog();
    }

    @Override
    public void onConnectionEnd(HTTPConection.StResponseData _stData, HTTPConection _api)
    {

    }

    /**
     * Appends a padded text to the layout; a width of 0 with a weight of 1 takes the remaining width.
     */
    private TextView AddText(LinearLayout _layout, String _strText, int _sWidth, float _fWeight)
    {
        TextView text = new TextView(this);
        text.setText(_strText);
        // The padding is 8 dp converted to pixels, so it scales with screen density.
        int sPadding = Utitlity.dp2px(8);
        text.setPadding(sPadding, sPadding, sPadding, sPadding);
        text.setLayoutParams(new LinearLayout.LayoutParams(_sWidth, LinearLayout.LayoutParams.WRAP_CONTENT, _fWeight));
        _layout.addView(text);
        return text;
    }
}
