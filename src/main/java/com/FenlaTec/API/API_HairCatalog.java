/*
 * Builds one request per hair-catalog call and hands the reply on to a single delegate. Each
 * public request method first registers this object as the connection's callback, then fills a
 * StRequestData and calls RequestExecute. The three callback methods pass the reply on with this
 * object, not the _api argument, as the source. There is only one delegate field, so one delegate
 * sees the replies of every request made on this object, and it must be set before a reply comes
 * back. With no delegate set, replies are dropped.
 */
package com.FenlaTec.API;

/**
 * Wraps the hair catalog endpoints with the same delegate forwarding as API_Salon.
 */
public class API_HairCatalog extends HTTPConection implements HTTPConection.ResponseCallback {
    private ResponseCallback m_Delegate = null;

    ////////////////////////////////////////////////////////////////////////////////////////
    // 获取发型分类
    ////////////////////////////////////////////////////////////////////////////////////////
    public void GetCategoryList(int sGender)
    {
        // Registering before RequestExecute routes the reply to the forwarding methods below; each
        // request method repeats this step.
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        // The gender goes in as a request parameter, and the protocol stays at StRequestData's
        // default, unlike the POST list calls below.
        stData.AddRequestParams("gender", sGender);
        RequestExecute(URL.Search_CatalogCategory, stData);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // 获取发型列表 最新
    ////////////////////////////////////////////////////////////////////////////////////////
    public void GetNewList(int sCategoryID, int sStylistID, int sShopID)
    {
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        stData.m_strProtocol = "POST";
        // Every filter is sent, even when it is 0 ("any").
        stData.AddPostEntiry("categoryID", String.valueOf(sCategoryID));
        // The values are sent as text. For example, category 3 with no stylist or shop goes as
        // categoryID=3, stylistID=0, shopID=0.
        stData.AddPostEntiry("stylistID", String.valueOf(sStylistID));
        stData.AddPostEntiry("shopID", String.valueOf(sShopID));
        RequestExecute(URL.Search_CatalogListNew, stData);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // 获取发型列表 好评数量
    ////////////////////////////////////////////////////////////////////////////////////////
    public void GetGoodList(int sCategoryID, int sStylistID, int sShopID)
    {
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        stData.m_strProtocol = "POST";
        // The fields are the same as in GetNewList; only the endpoint changes the sort order.
        stData.AddPostEntiry("categoryID", String.valueOf(sCategoryID));
        stData.AddPostEntiry("stylistID", String.valueOf(sStylistID));
        stData.AddPostEntiry("shopID", String.valueOf(sShopID));
        RequestExecute(URL.Search_CatalogListGood, stData);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // 获取履历
    ////////////////////////////////////////////////////////////////////////////////////////
    public void GetHistory()
    {
        super.setOnResponseCallBack(this);
        // No query parameters: callers recognise this reply by comparing its URL with
        // URL.HairCatalog_GetHistory.
        RequestExecute(URL.HairCatalog_GetHistory);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // 获取发型详细
    ////////////////////////////////////////////////////////////////////////////////////////
    public void GetDetail(int sID)
    {
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        // This id alone chooses which detail is fetched; the protocol stays at StRequestData's
        // default.
        stData.AddRequestParams("id", sID);
        RequestExecute(URL.HairCatalog_Detail, stData);
    }

    /**
     * Replaces any earlier delegate. Passing null silences the forwarding but does not stop a
     * pending request.
     */
    public void SetDelegate(ResponseCallback _delegate)
    {
        m_Delegate = _delegate;
    }

    @Override
    public void onSuccess(StResponseData _stData, HTTPConection _api) {
        if (null != m_Delegate) {
            // Passes this wrapper as the source instead of the _api argument, so a delegate can
            // compare it with the instance it created.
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
