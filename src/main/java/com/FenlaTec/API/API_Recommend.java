/*
 * Requests the recommendation list with no parameters and forwards the reply to one delegate,
 * passing this object as the source. GetList registers this object as the connection callback
 * before RequestExecute. SetDelegate has to be called before the reply arrives, or the reply is
 * not seen.
 */
package com.FenlaTec.API;

/**
 * Wraps the recommendation endpoint with the same delegate forwarding as API_Salon.
 */
public class API_Recommend extends HTTPConection implements HTTPConection.ResponseCallback {
    private ResponseCallback m_Delegate = null;

    ////////////////////////////////////////////////////////////////////////////////////////
    // 获取推荐列表
    ////////////////////////////////////////////////////////////////////////////////////////
    public void GetList()
    {
        super.setOnResponseCallBack(this);
        RequestExecute(URL.URL_RecommendList);
    }

    /**
     * Replies that arrive while the delegate is null are dropped.
     */
    public void SetDelegate(ResponseCallback _delegate)
    {
        m_Delegate = _delegate;
    }

    @Override
    public void onSuccess(StResponseData _stData, HTTPConection _api) {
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

    @Override
    public void onConnectionEnd(StResponseData _stData, HTTPConection _api) {
        if (null != m_Delegate) {
            m_Delegate.onConnectionEnd(_stData, this);
        }
    }
}
