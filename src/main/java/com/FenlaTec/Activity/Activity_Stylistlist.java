/*
 * Lists the stylists of one shop and area, taken from the "id" and "area_id" extras, under two
 * tabs, New and Esteemed. Both tabs send the same list request, and m_bIsEsteemed, set before
 * sending, tells onSuccess whether to sort the parsed stylists most liked first. Each reply
 * rebuilds the list and the adapter, and tapping a row opens Activity_Stylist_Detail with that
 * stylist's sNo as "id".
 */
package com.FenlaTec.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.FenlaTec.API.API_Stylist;
import com.FenlaTec.API.HTTPConection;
import com.FenlaTec.Adapter.Adapter_Stylist;
import com.FenlaTec.Custom.CustomButton2;
import com.FenlaTec.Custom.CustomJsonArray;
import com.FenlaTec.Custom.CustomJsonObject;
import com.FenlaTec.R;
import com.FenlaTec.Structure.StStylist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Activity_Stylistlist extends Activity_Base implements View.OnClickListener, HTTPConection.ResponseCallback, AdapterView.OnItemClickListener
{
    private CustomButton2 m_ButtonNew;
    private CustomButton2 m_ButtonEsteemed;

    private Activity_Base m_Activity;
    private Adapter_Stylist  m_Adapter_Style;
    private ListView m_ListView;
    /**
     * The list shown in the ListView; onItemClick indexes it by row position, which lines up
     * because the adapter is built from this same list.
     */
    private List<StStylist> m_StStyList;

    private int m_sArea;
    private int m_sShopID;
    // True while the Esteemed tab is chosen: the reply's stylists are then listed most liked first.
    private boolean m_bIsEsteemed;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stylist);

        m_Activity = this;

        m_ButtonNew = (CustomButton2)findViewById(R.id.Button_New);
        m_ButtonEsteemed = (CustomButton2)findViewById(R.id.Button_Esteemed);

        m_ButtonNew.SetSelectedSate(true);
        m_ButtonEsteemed.SetSelectedSate(false);

        m_ButtonNew.setOnClickListener(this);
        m_ButtonEsteemed.setOnClickListener(this);

        Intent intent = getIntent();
        // Both default to 0 when the extra is absent.
        m_sShopID = intent.getIntExtra("id",0);
        m_sArea = intent.getIntExtra("area_id",0);

        m_ListView = (ListView)findViewById(R.id.listView);
        m_ListView.setOnItemClickListener(this);
        // The New tab, preselected above, is loaded at once.
        ResetStylistData_New();
    }

    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
            // Each tab marks itself selected and clears the other before refetching; tapping the
            // tab that is already selected refetches too.
            case R.id.Button_New:
                m_ButtonNew.SetSelectedSate(true);
                m_ButtonEsteemed.SetSelectedSate(false);
                ResetStylistData_New();
                break;

            case R.id.Button_Esteemed:
                m_ButtonNew.SetSelectedSate(false);
                m_ButtonEsteemed.SetSelectedSate(true);
                ResetStylistData_Good();
                break;

            default:
                break;
        }
    }

    private void ResetStylistData_New()
    {
        API_Stylist api_Stylist = new API_Stylist();

        api_Stylist.SetDelegate(this);

        // The API has no order parameter: New keeps the reply's order.
        m_bIsEsteemed = false;
        api_Stylist.GetList(m_sShopID, 0, 0, m_sArea, 0);
    }

    private void ResetStylistData_Good()
    {
        API_Stylist api_Stylist = new API_Stylist();

        api_Stylist.SetDelegate(this);

        m_bIsEsteemed = true;
        api_Stylist.GetList(m_sShopID, 0, 0, m_sArea, 0);
    }

    @Override
    public void onSuccess(HTTPConection.StResponseData _stData, HTTPConection _api)
    {
        // Each reply builds a new list that replaces the previous one in full, so results from
        // earlier replies are never mixed in; entries that read as null are skipped.
        m_StStyList = new ArrayList<StStylist>();

        CustomJsonObject RootObj = new CustomJsonObject(_stData.m_strResult);

        CustomJsonArray InfoArray = RootObj.getJSONArray("stylelist_lists");

        for (int sIndex = 0; sIndex < InfoArray.length(); sIndex++)
        {
            CustomJsonObject tmp = InfoArray.getJSONObject(sIndex);
            if (tmp == null)
            {
                continue;
            }

            StStylist stData = new StStylist(tmp);

            m_StStyList.add(stData);
        }
        if (m_bIsEsteemed)
        {
            // Collections.sort is stable, so stylists the comparator rates equal keep the reply's
            // order.
            Collections.sort(m_StStyList, StStylist.MOST_LIKED_FIRST);
        }
        m_Adapter_Style = new Adapter_Stylist(this, m_StStyList);

        m_ListView.setAdapter(m_Adapter_Style);
    }

    @Override
    public void onFailed(HTTPConection.StResponseData _stData, HTTPConection _api)
    {

    }

    @Override
    public void onConnectionEnd(HTTPConection.StResponseData _stData, HTTPConection _api)
    {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        StStylist stData = m_StStyList.get(position);

        Intent intent = new Intent();
        // Activity_Stylist_Detail reads this "id" extra as its stylist ID.
        intent.putExtra("id", stData.sNo);
        intent.setClass(this, Activity_Stylist_Detail.class);
        startActivity(intent);
    }
}
