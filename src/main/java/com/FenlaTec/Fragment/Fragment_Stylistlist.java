/*
 * Lists stylists for one of three pager tabs. newInstance stores the tab type in the fragment
 * arguments. onCreateView reads the shop and area filters from the host activity's intent and
 * sends that tab's request behind a progress dialog. onSuccess parses the reply into m_StStyList,
 * sorts it for the highly rated tab, closes the dialog and binds a new Adapter_Stylist to the list
 * view. A tap on a row opens the stylist detail screen, and since the adapter is built from
 * m_StStyList itself, a row position indexes straight into that list.
 */
package com.FenlaTec.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.FenlaTec.API.API_Stylist;
import com.FenlaTec.API.HTTPConection;
import com.FenlaTec.API.URL;
import com.FenlaTec.Activity.Activity_Stylist_Detail;
import com.FenlaTec.Adapter.Adapter_PagerManager;
import com.FenlaTec.Adapter.Adapter_Stylist;
import com.FenlaTec.Custom.CustomJsonArray;
import com.FenlaTec.Custom.CustomJsonObject;
import com.FenlaTec.R;
import com.FenlaTec.Structure.StStylist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Fragment_Stylistlist extends Fragment_Base implements AdapterView.OnItemClickListener, HTTPConection.ResponseCallback
{
    private Adapter_Stylist m_Adapter_Style;
    /**
     * Null until the first success response and replaced on each one after; the current adapter
     * holds this same list object.
     */
    private List<StStylist> m_StStyList;
    private ListView m_ListView;
    private int m_sShopID;
    private int m_sArea;

    // ----------------------------------------------------------------------------
    // [ スタイリスト一覧 ] > new
    // ----------------------------------------------------------------------------
    public static Fragment_Stylistlist newInstance(Adapter_PagerManager.EnPagerType _enType)
    {
        Fragment_Stylistlist fragment = new Fragment_Stylistlist();

        Bundle args = new Bundle();
        args.putInt("type",_enType.sType );
        fragment.setArguments(args);

        return fragment;
    }

    // ----------------------------------------------------------------------------
    // [ スタイリスト一覧 ] > onCreateView
    // ----------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_stylistlist, container, false);
        // Both filters default to 0 when the extra is absent and are passed unchanged into
        // GetList.
        m_sShopID = getActivity().getIntent().getIntExtra("id", 0);
        m_sArea = getActivity().getIntent().getIntExtra("area_id", 0);

        m_ListView = (ListView) view.findViewById(R.id.listView);
        m_ListView.setOnItemClickListener(this);

        // A fragment created without a "type" argument falls through to the final branch and sends
        // the new-stylists request.
        int sType = getArguments().getInt("type", Adapter_PagerManager.EnPagerType.enStylistNew.sType);


        if(sType == Adapter_PagerManager.EnPagerType.enFavoriteStylist.sType)
        {
            GetFavorite();
        }
        else if(sType == Adapter_PagerManager.EnPagerType.enStylistHighly.sType)
        {
            GetHight();
        }
        else
        {
            GetNew();
        }

        return view;
    }

    // ----------------------------------------------------------------------------
    // [ スタイリスト一覧 ] > 情報取得
    // ----------------------------------------------------------------------------
    private void GetNew()
    {
        super.ShowDialog();
        API_Stylist api  = new API_Stylist();
        api.SetDelegate(this);
        // Only the shop and area come from the intent; the remaining GetList arguments are fixed
        // at 0.
        api.GetList(m_sShopID,0,0,m_sArea,0);
    }

    /**
     * Sends the same request as GetNew; the API has no order parameter, so onSuccess lists the
     * reply most liked first for this tab.
     */
    private void GetHight()
    {
        super.ShowDialog();
        API_Stylist api = new API_Stylist();
        api.SetDelegate(this);
        api.GetList(m_sShopID,0,0,m_sArea,0);
    }

    private void GetFavorite()
    {
        super.ShowDialog();
        API_Stylist api = new API_Stylist();
        api.SetDelegate(this);
        // The favorites request takes no arguments, so the shop and area filters play no part on
        // this tab.
        api.GetFavorite();
    }

    // ----------------------------------------------------------------------------
    // [ スタイリスト一覧 ] > 情報取得成功
    // ----------------------------------------------------------------------------
    @Override
    public void onSuccess(HTTPConection.StResponseData _stData, HTTPConection _api)
    {
        // A fresh list on each response means a repeated reply replaces the rows rather than
        // appending to them.
        m_StStyList = new ArrayList<StStylist>();
        // The reply is told apart by the URL it came from: only the favorites URL is read under
        // "stylist_lists", and every other URL under "stylelist_lists".
        if(URL.Stylist_GetFavorite.compareTo(_stData.m_strURL) == 0)
        {
            CustomJsonObject RootObj = new CustomJsonObject(_stData.m_strResult);
            // スタイリスト配列取得
            CustomJsonArray InfoArray = RootObj.getJSONArray("stylist_lists");

            for (int sIndex = 0; sIndex < InfoArray.length(); sIndex++)
            {
                // 美容師情報取得
                CustomJsonObject tmp = InfoArray.getJSONObject(sIndex);
                // Entries that getJSONObject returns as null are skipped, so the list can hold
                // fewer items than the array.
                if(tmp == null)continue;
                //エントリ情報
                StStylist stData = new StStylist(tmp);

                // 配列に追加
                m_StStyList.add(stData);
            }
        }
        else
        {
            CustomJsonObject RootObj = new CustomJsonObject(_stData.m_strResult);
            // スタイリスト配列取得
            CustomJsonArray InfoArray = RootObj.getJSONArray("stylelist_lists");

            for (int sIndex = 0; sIndex < InfoArray.length(); sIndex++)
            {
                // 美容師情報取得
                CustomJsonObject tmp = InfoArray.getJSONObject(sIndex);
                if(tmp == null)continue;
                //エントリ情報
                StStylist stData = new StStylist(tmp);

                // 配列に追加
                m_StStyList.add(stData);
            }
        }


        // Here "type" is read without a default, and Bundle.getInt returns 0 for a missing key;
        // sorting happens only when the value equals the highly rated tab's type.
        if(getArguments().getInt("type") == Adapter_PagerManager.EnPagerType.enStylistHighly.sType)
        {
            // The sort runs before the adapter is built, so the rows and onItemClick positions
            // both follow the most-liked-first order.
            Collections.sort(m_StStyList, StStylist.MOST_LIKED_FIRST);
        }

        super.DismissDialog();
        // アダプタにセットする
        m_Adapter_Style = new Adapter_Stylist(getActivity(), m_StStyList);
        m_ListView.setAdapter(m_Adapter_Style);
    }

    // ----------------------------------------------------------------------------
    // [ スタイリスト一覧 ] > 情報取得失敗
    // ----------------------------------------------------------------------------
    @Override
    public void onFailed(HTTPConection.StResponseData _stData, HTTPConection _api)
    {
        // On failure only the dialog is closed; the list view keeps whatever adapter it had
        // before, or none.
        super.DismissDialog();
    }

    // ----------------------------------------------------------------------------
    // [ スタイリスト一覧 ] > 情報取得終了
    // ----------------------------------------------------------------------------
    @Override
    public void onConnectionEnd(HTTPConection.StResponseData _stData, HTTPConection _api)
    {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position indexes m_StStyList directly, which works because the adapter was built
        // from this same list in this same order.
        StStylist stData = m_StStyList.get(position);

        Intent intent = new Intent();
        // Fragment_StylistDetail reads this "id" extra to request the stylist's details.
        intent.putExtra("id",stData.sNo);

        intent.setClass(getActivity(), Activity_Stylist_Detail.class);
        startActivity(intent);
    }
}
