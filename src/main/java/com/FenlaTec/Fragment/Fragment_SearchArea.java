/*
 * Two-level area picker. Opened with no arguments, it lists root areas from DataManager's cached
 * area list. Tapping a root area opens a new instance with "areaid" set, which lists that area's
 * detail areas from the cache. If the cache has none, it fetches them with API_Search and appends
 * the reply to the list the adapter shows. Tapping a sub-area stores it as
 * DataManager.m_stSearch_SalonArea and pops the whole picker off the back stack. Throughout, an
 * m_sAreaID of -1 marks the root level.
 */
package com.FenlaTec.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.FenlaTec.API.API_Search;
import com.FenlaTec.API.HTTPConection;
import com.FenlaTec.Adapter.Adapter_SearchItem;
import com.FenlaTec.Custom.CustomJsonArray;
import com.FenlaTec.Custom.CustomJsonObject;
import com.FenlaTec.Manager.DataManager;
import com.FenlaTec.R;
import com.FenlaTec.Structure.StAreaInfo;
import com.FenlaTec.Structure.StSearchItem;

import java.util.ArrayList;
import java.util.List;

public class Fragment_SearchArea extends Fragment_Base implements AdapterView.OnItemClickListener, HTTPConection.ResponseCallback {

    /**
     * -1 means the root level; any other value is the parent area whose sub-areas are listed.
     */
    private int m_sAreaID;
    private ListView m_ListView;
    private Adapter_SearchItem m_Adapter;
    private List<StSearchItem> m_stSearchItemList;

    public Fragment_SearchArea() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view =inflater.inflate(R.layout.fragment_searcharea, container, false);

        m_ListView =(ListView)view.findViewById(R.id.ListView);

        //エリアAPI を呼び出す
        Bundle arg = getArguments();
        if (null != arg) {
        //サブエリア

            m_sAreaID = arg.getInt("areaid",-1);
            m_stSearchItemList = GetAreaList();

            // Only an empty cached result triggers the request. The dialog shown here is dismissed
            // in onSuccess or onFailed.
            if (0 == m_stSearchItemList.size()) {
                API_Search api = new API_Search();
                api.SetDelegate(this);
                api.GetAreaList(m_sAreaID);
                super.ShowDialog();
            }
        } else {
        //ルートエリア -1

            m_sAreaID = -1;
            m_stSearchItemList = GetAreaList();
        }

        // The adapter is built over m_stSearchItemList, which ParseJson_Area later fills in place
        // before notifyDataSetChanged is called.
        m_Adapter = new Adapter_SearchItem(getActivity(),m_stSearchItemList);
        // Area rows are single taps, so the adapter's checkboxes are switched off.
        m_Adapter.EnableCheckBox(false);
        m_ListView.setAdapter(m_Adapter);

        m_ListView.setOnItemClickListener(this);

        return view;
    }

    @Override
    // ListViewでクリック
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {

        //選択されたAreaのStSearchItemを取得
        StSearchItem stSelectItem = m_stSearchItemList.get(position);

        if (-1 != m_sAreaID) {
        //サブエリア選択時

            DataManager.GetInstance().m_stSearch_SalonArea = stSelectItem;

            //選択されたら一気に前の画面まで遷移する
            FragmentManager fm = getFragmentManager();
            // Pops back to and including the first back stack entry, which removes every picker
            // level in one step. This assumes the back stack holds at least one entry.
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(0);
            fm.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
        //ルートエリア

            Bundle arg = new Bundle();
            arg.putInt("areaid",stSelectItem.sAreaID);
            // The child instance lists the sub-areas of the tapped root area.
            FragmentTransitions(new Fragment_SearchArea(),arg);
        }
    }

    private List<StSearchItem>  GetAreaList() {

        List<StSearchItem> stResult = new ArrayList<StSearchItem>();

        List<StAreaInfo> stAreaList = DataManager.GetInstance().GetAreaList();

        // At root level, only entries with bIsDetail false are kept. At sub level, only entries
        // with bIsDetail true whose sParentID equals m_sAreaID are kept. For example, with
        // m_sAreaID 3, a detail area with parent 3 stays, while a detail area with parent 5 and
        // any non-detail area are dropped.
        for (StAreaInfo stData : stAreaList) {

            if (-1 == m_sAreaID && true == stData.bIsDetail)   continue;
            if (-1 != m_sAreaID && false == stData.bIsDetail)  continue;
            if (-1 != m_sAreaID && m_sAreaID != stData.sParentID)    continue;

            StSearchItem stItem = new StSearchItem();
            stItem.strItem = stData.strAreaName;
            stItem.sAreaID = stData.sID;
            stResult.add(stItem);
        }

        return stResult;
    }


    @Override
    public void onSuccess(HTTPConection.StResponseData _stData, HTTPConection _api) {

        ParseJson_Area(_stData);

        m_Adapter.notifyDataSetChanged();
        m_ListView.invalidate();

        super.DismissDialog();
    }

    @Override
    public void onFailed(HTTPConection.StResponseData _stData, HTTPConection _api) {

        // On failure an alert is shown, and its OK button leaves this level by popping one back
        // stack entry.
        new AlertDialog.Builder(getActivity())
                .setTitle("error")
                .setMessage("invalide data")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //ひとつ前に戻る
                        getFragmentManager().popBackStack();
                    }
                })
                .show();

        super.DismissDialog();
    }

    @Override
    public void onConnectionEnd(HTTPConection.StResponseData _stData, HTTPConection _api) {
    }

    private void ParseJson_Area(HTTPConection.StResponseData _stData) {

        // Parsed areas are appended to the list already shown rather than replacing it, and null
        // entries in "areaList" are skipped.
        CustomJsonArray InfoArray = new CustomJsonObject(_stData.m_strResult).getJSONArray("areaList");
        for (int sIndex = 0; sIndex < InfoArray.length(); ++sIndex) {
            CustomJsonObject tmp = InfoArray.getJSONObject(sIndex);
            if (tmp != null) {
                StAreaInfo stData = new StAreaInfo(tmp);

                // 取得されたデータの親エリアIDを上書きする
                if (-1 != m_sAreaID) {
                    stData.sParentID = m_sAreaID;
                }

                StSearchItem stItem = new StSearchItem();
                stItem.strItem = stData.strAreaName;
                stItem.sAreaID = stData.sID;
                m_stSearchItemList.add(stItem);
            }
        }
    }
}
