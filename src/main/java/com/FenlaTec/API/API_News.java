package com.FenlaTec.API;

import com.FenlaTec.Custom.CustomJsonArray;
import com.FenlaTec.Custom.CustomJsonObject;
import com.FenlaTec.Structure.StNewsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the news endpoint with the same delegate forwarding as API_Salon, and parses the page's
 * items into m_stNewsInfo before the delegate's onConnectionEnd runs.
 */
public class API_News extends HTTPConection implements HTTPConection.ResponseCallback {
    /**
     * Never null; holds the items of the last reply, empty after a failure.
     */
    public List<StNewsInfo>     m_stNewsInfo = new ArrayList<StNewsInfo>();
    private ResponseCallback    m_Delegate = null;

    ////////////////////////////////////////////////////////////////////////////////////////
    // 获取新闻
    ////////////////////////////////////////////////////////////////////////////////////////
    public void Get(int sPage)
    {
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        // The page number is sent as given; nothing here checks its range.
        stData.AddRequestParams("page", sPage);
        RequestExecute(URL.strNewsURL, stData);
    }

    public void SetDelegate(ResponseCallback _delegate)
    {
        m_Delegate = _delegate;
    }

    @Override
    public void onSuccess(StResponseData _stData, HTTPConection _api) {
        // onConnectionEnd has already refilled m_stNewsInfo, so the delegate can read it here.
        if (null != m_Delegate) {
            m_Delegate.onSuccess(_stData, this);
        }
    }

    @Override
    public void onFailed(StResponseData _stData, HTTPConection _api) {
        if (null != m_Delegate) {
            m_Delegate.onFailed(_stData, this);
        }
    }

    /**
     * Runs on the worker thread, before onSuccess or onFailed.
     */
    @Override
    public void onConnectionEnd(StResponseData _stData, HTTPConection _api) {
        // A new list is assigned instead of clearing the old one, so any reference taken from the
        // previous reply keeps its items.
        m_stNewsInfo = new ArrayList<StNewsInfo>();
        CustomJsonArray InfoArray = new CustomJsonObject(_stData.m_strResult).getJSONArray("news_lists");
        for (int sIndex = 0; sIndex < InfoArray.length(); sIndex++) {
            m_stNewsInfo.add(new StNewsInfo(InfoArray.getJSONObject(sIndex)));
        }

        // Forwarded only after the loop, so the delegate sees the complete page.
        if (null != m_Delegate) {
            m_Delegate.onConnectionEnd(_stData, this);
        }
    }
}
