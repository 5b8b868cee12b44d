/*
 * Loads a list of salons from the server for one pager tab and opens a salon's detail screen when
 * a row is tapped. newInstance stores the tab type in the arguments. onCreateView reads it back,
 * shows the progress dialog and asks API_Salon for either favourites or history, with this
 * fragment as the callback. onSuccess parses the reply into m_stSalonList, closes the dialog and
 * binds a new Adapter_Salon. onItemClick then indexes that same list, so the list and the adapter
 * must stay in step.
 */
package com.FenlaTec.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.FenlaTec.API.API_Salon;
import com.FenlaTec.API.HTTPConection;
import com.FenlaTec.Activity.Activity_Salon_Detail2;
import com.FenlaTec.Adapter.Adapter_PagerManager;
import com.FenlaTec.Adapter.Adapter_Salon;
import com.FenlaTec.Custom.CustomJsonArray;
import com.FenlaTec.Custom.CustomJsonObject;
import com.FenlaTec.R;
import com.FenlaTec.Structure.StSalonInfo;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Salonlist extends Fragment_Base implements AdapterView.OnItemClickListener, HTTPConection.ResponseCallback {

    private ListView m_ListView;
    private Adapter_Salon m_Adapter;
    private List<StSalonInfo> m_stSalonList;

    /**
     * The type goes into the arguments bundle rather than a field, so onCreateView can still read
     * it after the system recreates the fragment.
     */
    public static Fragment_Salonlist newInstance(Adapter_PagerManager.EnPagerType _enType) {
        Fragment_Salonlist fragment = new Fragment_Salonlist();
        Bundle args = new Bundle();
        args.putInt("type",_enType.sType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_salonlist,container,false);

        m_ListView = (ListView)view.findViewById(R.id.listView);
        m_ListView.setOnItemClickListener(this);

        super.ShowDialog();
        // Only the favourite tab type calls GetFavorite; the recently-viewed type and every other
        // value call GetHistory.
        int sType =  getArguments().getInt("type");
        if (sType ==  Adapter_PagerManager.EnPagerType.enRecentlySalon.sType) {
            //最近見たサロン
            API_Salon api = new API_Salon();
            api.SetDelegate(this);
            api.GetHistory();
        } else if(sType == Adapter_PagerManager.EnPagerType.enFavoriteSalon.sType) {
            //お気に入り
            API_Salon api = new API_Salon();
            api.SetDelegate(this);
            api.GetFavorite();
        } else {
            API_Salon api = new API_Salon();
            api.SetDelegate(this);
            api.GetHistory();
        }

        return view;
    }

    @Override
    public void onSuccess(HTTPConection.StResponseData _stData, HTTPConection _api) {

        m_stSalonList = new ArrayList<StSalonInfo>();


        // Null entries in "salon_lists" are skipped, so list positions count only the parsed
        // salons.
        CustomJsonArray InfoArray = new CustomJsonObject(_stData.m_strResult).getJSONArray("salon_lists");
        for (int sIndex = 0; sIndex < InfoArray.length(); ++sIndex) {
            CustomJsonObject tmp = InfoArray.getJSONObject(sIndex);
            if (tmp != null) {
                StSalonInfo stData = new StSalonInfo(tmp);
                m_stSalonList.add(stData);
            }
        }

        super.DismissDialog();

        // Each successful reply builds a new adapter instead of updating the old one.
        m_Adapter = new Adapter_Salon(getActivity(), m_stSalonList);
        m_ListView.setAdapter(m_Adapter);

    }

    @Override
    public void onFailed(HTTPConection.StResponseData _stData, HTTPConection _api) {
        // On failure only the dialog is closed; the list keeps whatever adapter it had, which is
        // none on a first load.
        super.DismissDialog();
    }

    @Override
    public void onConnectionEnd(HTTPConection.StResponseData _stData, HTTPConection _api) {}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes m_stSalonList directly, which works because the adapter was built
        // from this list.
        StSalonInfo stData = m_stSalonList.get(position);
        //詳細ページに遷移する
        Intent intent = new Intent();
        // The detail activity receives the salon's ID under the extra key "id".
        intent.putExtra("id",stData.sID);
        intent.setClass(getActivity(), Activity_Salon_Detail2.class);
        startActivity(intent);
    }
}
