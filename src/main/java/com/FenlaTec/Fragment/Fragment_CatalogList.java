/*
 * Shows one tab of hair styles as a list with two entries per row. newInstance stores the page
 * type in the arguments. onCreateView reads optional list, stylist and shop ids from the hosting
 * activity's intent, shows the wait dialog and starts one of three API_HairCatalog requests chosen
 * by that type. onSuccess then parses the response into rows and installs a new Adapter_HairStyle,
 * while onFailed only closes the dialog.
 */
package com.FenlaTec.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.FenlaTec.API.API_HairCatalog;
import com.FenlaTec.API.HTTPConection;
import com.FenlaTec.API.URL;
import com.FenlaTec.Adapter.Adapter_HairStyle;
import com.FenlaTec.Adapter.Adapter_PagerManager;
import com.FenlaTec.Custom.CustomJsonArray;
import com.FenlaTec.Custom.CustomJsonObject;
import com.FenlaTec.R;
import com.FenlaTec.Structure.StHairCatalog;

import java.util.ArrayList;
import java.util.List;

public class Fragment_CatalogList extends Fragment_Base implements HTTPConection.ResponseCallback{

    /**
     * Rows of at most two entries, rebuilt from scratch on every successful response.
     */
    private List<List<StHairCatalog>> m_stCatalogList;
    private ListView m_ListView;
    private Adapter_HairStyle m_Adapter;
    private int m_sCatalogListID;
    private int m_sStylistID;
    private int m_sShopID;

    /**
     * Only the numeric sType is stored, so the fragment can be recreated from its arguments.
     */
    public static Fragment_CatalogList newInstance(Adapter_PagerManager.EnPagerType _enType) {
        Fragment_CatalogList fragment = new Fragment_CatalogList();
        Bundle args = new Bundle();
        args.putInt("type", _enType.sType);
        fragment.setArguments(args);
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_salonlist, container, false);

        // Missing extras default to 0 and are passed to the request unchanged.
        m_sCatalogListID = getActivity().getIntent().getIntExtra("id", 0);
        m_sStylistID = getActivity().getIntent().getIntExtra("stylistid", 0);
        m_sShopID = getActivity().getIntent().getIntExtra("shopid", 0);

        m_ListView = (ListView)view.findViewById(R.id.listView);

        super.ShowDialog();
        int sType = getArguments().getInt("type");
        if(sType == Adapter_PagerManager.EnPagerType.enCatalogNew.sType){
            API_HairCatalog api_HairCatalog = new API_HairCatalog();
            api_HairCatalog.SetDelegate(this);
            api_HairCatalog.GetNewList(m_sCatalogListID, m_sStylistID,m_sShopID);

        }else if(sType == Adapter_PagerManager.EnPagerType.enCatalogHighly.sType){
            API_HairCatalog api_HairCatalog = new API_HairCatalog();
            api_HairCatalog.SetDelegate(this);
            api_HairCatalog.GetGoodList(m_sCatalogListID,m_sStylistID,m_sShopID);
        }else{
            //record
            API_HairCatalog api_HairCatalog = new API_HairCatalog();
            api_HairCatalog.SetDelegate(this);
            // Every type other than the new and highly ones falls through to the history request,
            // which takes no ids.
            api_HairCatalog.GetHistory();
        }

        return view;
    }

    public void onSuccess(HTTPConection.StResponseData _stData, HTTPConection _api) {

        m_stCatalogList = new ArrayList<>();
        CustomJsonObject RootObj = new CustomJsonObject(_stData.m_strResult);
        CustomJsonArray InfoArray;
        // The history endpoint keeps its entries under a different key, so the request URL decides
        // which array is read.
        if (URL.HairCatalog_GetHistory.compareTo(_stData.m_strURL) == 0) {
            InfoArray = RootObj.getJSONArray("hair_lists");
        }else {
            InfoArray = RootObj.getJSONArray("cataloglist");
        }
        List<StHairCatalog> stCalogLine = new ArrayList<>();

        for(int sIndex=0;sIndex<InfoArray.length();sIndex++) {
            CustomJsonObject tmp = InfoArray.getJSONObject(sIndex);
            if (tmp != null) {
                StHairCatalog stData = new StHairCatalog(tmp);
                stCalogLine.add(stData);
                // A row closes once it holds two entries. Null elements are skipped and do not
                // count. Example: five objects give rows of 2, 2 and 1.
                if (2 == stCalogLine.size()){
                    m_stCatalogList.add(stCalogLine);
                    stCalogLine = new ArrayList<>();
                }
            }
        }

        // An odd leftover entry becomes a final single-entry row; an empty array yields an empty
        // list.
        if (1 == stCalogLine.size()){
            m_stCatalogList.add(stCalogLine);
        }
        m_Adapter = new Adapter_HairStyle(getActivity(), m_stCatalogList);
        m_ListView.setAdapter(m_Adapter);

        super.DismissDialog();
    }

    public void onFailed(HTTPConection.StResponseData _stData, HTTPConection _api) {
        super.DismissDialog();
    }

    public void onConnectionEnd(HTTPConection.StResponseData _stData, HTTPConection _api) {

    }
}
