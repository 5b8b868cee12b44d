/*
 * Fetches the salon list once in onCreate and shows a progress dialog. On success it rebuilds
 * m_stSalonList from the reply's "salon_lists" array and hands the list to a new Adapter_Salon.
 * onItemClick relies on the list rows and m_stSalonList sharing indices to turn a tapped position
 * into a salon id. A failed request only closes the dialog, and the list stays without rows.
 */
package com.FenlaTec.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.FenlaTec.API.API_Salon;
import com.FenlaTec.API.HTTPConection;
import com.FenlaTec.Adapter.Adapter_Salon;
import com.FenlaTec.Custom.CustomJsonArray;
import com.FenlaTec.Custom.CustomJsonObject;
import com.FenlaTec.R;
import com.FenlaTec.Structure.StSalonInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the salons of the area passed in the intent (all areas without one); tapping a row opens
 * that salon's detail screen.
 */
public class Activity_SalonList extends Activity_Base implements HTTPConection.ResponseCallback, AdapterView.OnItemClickListener
{
    private ListView m_ListView;
    private Adapter_Salon m_Adapter;
    private List<StSalonInfo> m_stSalonList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The same list layout Fragment_Salonlist shows its salons in.
        setContentView(R.layout.fragment_salonlist);

        m_ListView = (ListView)findViewById(R.id.listView);
        m_ListView.setOnItemClickListener(this);

        // A missing "area_id" becomes 0, which GetList leaves out of the request.
        int sArea = getIntent().getIntExtra("area_id", 0);

        API_Salon api = new API_Salon();
        api.SetDelegate(this);
        api.GetList(sArea, null, 0);
        // Either onSuccess or onFailed closes this dialog, whichever the reply triggers.
        super.ShowDialog();
    }

    @Override
    public void onSuccess(HTTPConection.StResponseData _stData, HTTPConection _api)
    {
        m_stSalonList = new ArrayList<StSalonInfo>();

        CustomJsonArray InfoArray = new CustomJsonObject(_stData.m_strResult).getJSONArray("salon_lists");
        for (int sIndex = 0; sIndex < InfoArray.length(); ++sIndex)
        {
            CustomJsonObject tmp = InfoArray.getJSONObject(sIndex);
            // Null entries are skipped, so a row's position can be lower than its index in the
            // JSON array. Positions match m_stSalonList, not the raw reply.
            if (tmp != null)
            {
                m_stSalonList.add(new StSalonInfo(tmp));
            }
        }

        m_Adapter = new Adapter_Salon(this, m_stSalonList);
        m_ListView.setAdapter(m_Adapter);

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

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // The position indexes m_stSalonList directly because the adapter was built from this same
        // list.
        StSalonInfo stData = m_stSalonList.get(position);

        Intent intent = new Intent();
        intent.putExtra("id", stData.sID);
        // The salon id goes in "id", the extra that both the detail screen and its fragment read.
        intent.setClass(this, Activity_Salon_Detail2.class);
        startActivity(intent);
    }
}
