/*
 * Shows a paged news feed in a ListView whose rows hold one to three items. Scrolling to the
 * bottom requests the next page through API_News, and onConnectionEnd copies the received items
 * into the shared DataManager list. SetNewsList reads that list back to lay out rows, so the
 * screen also shows news already stored there when it opens. bIsLoading keeps one request in
 * flight at a time, and bIsNext, taken from the response's next flag, stops paging when false.
 */
package com.FenlaTec.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.FenlaTec.API.API_News;
import com.FenlaTec.API.HTTPConection;
import com.FenlaTec.Adapter.Adapter_News;
import com.FenlaTec.Custom.CustomJsonObject;
import com.FenlaTec.Manager.DataManager;
import com.FenlaTec.R;
import com.FenlaTec.Structure.StNewsInfo;

import java.util.ArrayList;
import java.util.List;

public class Fragment_News extends Fragment_Base implements HTTPConection.ResponseCallback ,AbsListView.OnScrollListener{
    private List<List<StNewsInfo>> m_NewsList;
    private Adapter_News m_Adapter;
    private ListView m_ListView;
    /**
     * Next page to request, starting at 0. It advances once for each request sent, even if that
     * request later fails.
     */
    private int sPageNum = 0;
    private boolean bIsLoading = false;
    private boolean bIsNext =true ;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);

        m_ListView = (ListView) view.findViewById(R.id.ListView);
        m_ListView.setOnScrollListener(this);
        m_NewsList = new ArrayList<>();
        m_Adapter = new Adapter_News(getActivity(), m_NewsList);

        m_ListView.setAdapter(m_Adapter);
        SetNewsList();

        return view;
    }

    private void SetNewsList(){
        List<StNewsInfo> stNewsList = DataManager.GetInstance().GetNewsList();

        // With nothing stored yet, the list is left as it is and no redraw is posted.
        if(stNewsList == null || stNewsList.size() == 0)
            return ;

        // The first fill groups all stored items into rows of random size; later calls only append
        // items that are new.
        if (m_NewsList.size() == 0){//一開始

            List<StNewsInfo> stNewsLine  = new ArrayList<>();
            int sNewsLineCount = 0;
            // Math.random() * 3 truncates to 0, 1 or 2, so a row holds 1 to 3 items.
            int sLineNum = (int)(Math.random() * 3) + 1;
            for(StNewsInfo stData: stNewsList) {

                // A row is closed only when another item arrives, so the last row is added after
                // the loop. After a one-item row the next size is 2 or 3, so two single rows never
                // follow each other. For example, sizes 1, 3 and 2 take six items in three rows.
                if(sLineNum == sNewsLineCount){
                    m_NewsList.add(stNewsLine);
                    stNewsLine = new ArrayList<>();
                    sNewsLineCount = 0;

                    if(1 == sLineNum){
                        sLineNum = (int)(Math.random() * 2) + 2;
                    }else{
                        sLineNum = (int)(Math.random() * 3) + 1;
                    }
                }
                stNewsLine.add(stData);
                sNewsLineCount++;
            }

            if ( stNewsLine != null && stNewsLine.size() != 0){
                m_NewsList.add(stNewsLine);
            }

        }else{
            // Each item that CheckNewNews finds in no row is appended as its own single-item row,
            // so later pages are not grouped.
            for(StNewsInfo stData : stNewsList){
                if( true == CheckNewNews(stData)){
                    ArrayList<StNewsInfo> stNewsLine = new ArrayList<StNewsInfo>();
                    stNewsLine.add(stData);
                    m_NewsList.add(stNewsLine);
                }
            }
        }

        // Runs on the UI thread. Rows were added to the same list object handed to the adapter in
        // onCreateView, so it only needs to be told the data changed.
        m_ListView.post(new Runnable() {
            @Override
            public void run() {
                m_Adapter.SetActivity(getActivity());
                m_Adapter.notifyDataSetChanged();
                m_ListView.invalidate();
            }
        });

    }


    public void onSuccess(HTTPConection.StResponseData _stData, HTTPConection _api) {

        CustomJsonObject JsonData = new CustomJsonObject(_stData.m_strResult);
        // A response reporting no further pages sets bIsNext false and ends paging.
        bIsNext = JsonData.getBoolean("next");
        bIsLoading = false;

        SetNewsList();
        super.DismissDialog();
    }

    public void onFailed(HTTPConection.StResponseData _stData, HTTPConection _api) {
        bIsLoading = false;
        // A failure also ends paging; nothing retries the page.
        bIsNext = false;
        super.DismissDialog();
    }

    public void onConnectionEnd(HTTPConection.StResponseData _stData, HTTPConection _api){
        List<StNewsInfo> stNewsList = ((API_News)_api).m_stNewsInfo;
        for(StNewsInfo stTmp : stNewsList){
            DataManager.GetInstance().AddNewsInfoList(stTmp);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {

    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // True when the last item is visible. The flags block a second request while one is
        // pending or after the last page.
        if((totalItemCount == firstVisibleItem + visibleItemCount) && !bIsLoading && true ==  bIsNext)  {

            bIsLoading = true;

            API_News api = new API_News();
            api.SetDelegate(this);
            api.Get(sPageNum);
            super.ShowDialog();

            sPageNum++;
        }
    }

    /**
     * Linear search through every row using List.contains, so equality follows StNewsInfo.equals.
     */
    private boolean CheckNewNews(StNewsInfo _stNews){
        boolean bIsNew = true;
        for (List<StNewsInfo> list : m_NewsList){
            if (true == list.contains(_stNews)){
                bIsNew = false;
                break;
            }
        }

        return bIsNew;
    }

}
