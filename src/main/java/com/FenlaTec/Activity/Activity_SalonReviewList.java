package com.FenlaTec.Activity;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.FenlaTec.API.API_Salon;
import com.FenlaTec.API.HTTPConection;
import com.FenlaTec.Adapter.Adapter_Review;
import com.FenlaTec.Custom.CustomJsonArray;
import com.FenlaTec.Custom.CustomJsonObject;
import com.FenlaTec.R;
import com.FenlaTec.Structure.StReviewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reviews of the salon passed as "id", loading the next page as the list is scrolled to the
 * bottom.
 */
public class Activity_SalonReviewList extends Activity_Base implements HTTPConection.ResponseCallback, AbsListView.OnScrollListener
{
    private List<StReviewInfo> m_stReviewList;
    private Adapter_Review m_Adapter;

    private int m_sSalonID;
    /**
     * Next page to request; it goes up by one each time a request is sent.
     */
    private int m_sPageNum = 0;
    private boolean m_bIsLoading = false;
    /**
     * Starts true so the first scroll callback requests page 0; once false, no more pages are
     * requested.
     */
    private boolean m_bIsNext = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salonreviewlist);

        // A missing "id" becomes 0 and is sent as is.
        m_sSalonID = getIntent().getIntExtra("id", 0);

        m_stReviewList = new ArrayList<StReviewInfo>();
        m_Adapter = new Adapter_Review(this, m_stReviewList);

        ListView listView = (ListView)findViewById(R.id.listView);
        listView.setAdapter(m_Adapter);
        // The list calls onScroll as soon as the listener is set, and the empty list's bottom is
        // visible, so this requests the first page.
        listView.setOnScrollListener(this);
    }

    @Override
    public void onSuccess(HTTPConection.StResponseData _stData, HTTPConection _api)
    {
        // Each review carries "next"; the last one of the page tells whether another page follows.
        m_bIsNext = false;
        CustomJsonArray InfoArray = new CustomJsonObject(_stData.m_strResult).getJSONArray("review_lists");
        for (int sIndex = 0; sIndex < InfoArray.length(); sIndex++)
        {
            CustomJsonObject tmp = InfoArray.getJSONObject(sIndex);
            if (null != tmp)
            {
                StReviewInfo stData = new StReviewInfo(tmp);
                m_stReviewList.add(stData);
                // The last non-null review decides; an empty page leaves this false and ends
                // paging.
                m_bIsNext = stData.bNext;
            }
        }
        // Cleared only after the items are added, so the next onScroll sees the new total.
        m_bIsLoading = false;

        m_Adapter.notifyDataSetChanged();
        super.DismissDialog();
    }

    @Override
    public void onFailed(HTTPConection.StResponseData _stData, HTTPConection _api)
    {
        m_bIsLoading = false;
        // A failure ends paging; the failed page is not retried, since m_sPageNum has already
        // moved on.
        m_bIsNext = false;
        super.DismissDialog();
    }

    @Override
    public void onConnectionEnd(HTTPConection.StResponseData _stData, HTTPConection _api)
    {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // Fires when the last item is visible; m_bIsLoading stops repeat requests while one is
        // pending.
        if ((totalItemCount == firstVisibleItem + visibleItemCount) && !m_bIsLoading && m_bIsNext)
        {
            m_bIsLoading = true;

            API_Salon api = new API_Salon();
            api.SetDelegate(this);
            api.GetReviews(m_sSalonID, m_sPageNum);
            super.ShowDialog();

            // Incremented after the call, so the requests ask for pages 0, 1, 2 and so on.
            m_sPageNum++;
        }
    }
}
