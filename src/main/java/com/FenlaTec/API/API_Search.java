/*
 * Sends the search-related requests (area lists, salon and stylist search conditions, hairstyle
 * menus, face shapes, catalog categories and catalog pages) and passes each response to a single
 * delegate. Each request method registers this object as the response callback, builds a
 * StRequestData and calls RequestExecute with an endpoint from URL. The three callbacks forward to
 * m_Delegate with this object as the source. GetCondition also records the requested type in
 * sConditionType, so a delegate that receives this object can read which type the response
 * answers.
 */
package com.FenlaTec.API;

public class API_Search extends HTTPConection implements HTTPConection.ResponseCallback {
    private ResponseCallback    m_Delegate = null;
    /**
     * Holds the last type passed to GetCondition and is 0 until the first call; a second call
     * before the first response arrives overwrites it, so it then names the newer request.
     */
    public int                  sConditionType = 0;

    ////////////////////////////////////////////////////////////////////////////////////////
    // 取得地区
    ////////////////////////////////////////////////////////////////////////////////////////
    public void GetAreaList(int sAreaID) {
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        // -1 is the only value that leaves out the id: GetAreaList(-1) sends no params, while
        // GetAreaList(0) sends id=0.
        if (-1 != sAreaID) {
            stData.AddRequestParams("id", sAreaID);
        }
        RequestExecute(URL.Search_AreaList, stData);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // 取得沙龙检索条件
    ////////////////////////////////////////////////////////////////////////////////////////
    public void GetSalonCondition() {
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        // No params are added; only the protocol is set to POST.
        stData.m_strProtocol = "POST";
        RequestExecute(URL.Search_SalonCondition, stData);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // 取得发型师检索条件
    ////////////////////////////////////////////////////////////////////////////////////////
    public void GetStylistCondition() {
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        // Same shape as GetSalonCondition, differing only in the endpoint; the next three methods
        // follow the same pattern.
        stData.m_strProtocol = "POST";
        RequestExecute(URL.Search_StylistCondition, stData);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // 取得发型师检索条件（多次好评）
    ////////////////////////////////////////////////////////////////////////////////////////
    public void GetStylistLiking() {
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        stData.m_strProtocol = "POST";
        RequestExecute(URL.Search_Stylistliking, stData);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // 获取发型检索中的菜单
    ////////////////////////////////////////////////////////////////////////////////////////
    public void GetHairStyleMenu() {
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        stData.m_strProtocol = "POST";
        RequestExecute(URL.Search_HairStyleMenu, stData);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // 获取发型分类 脸型
    ////////////////////////////////////////////////////////////////////////////////////////
    public void GetHairStyleFaceShape() {
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        stData.m_strProtocol = "POST";
        RequestExecute(URL.Search_HairStyleFaceShape, stData);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // 获取发型分类 类别
    ////////////////////////////////////////////////////////////////////////////////////////
    public void GetHairCatalogCategory(int sGender) {
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        // Gender is always sent, and no protocol is set, so the StRequestData default applies.
        stData.AddRequestParams("gender", sGender);
        RequestExecute(URL.Search_CatalogCategory, stData);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // 获得检索条件
    ////////////////////////////////////////////////////////////////////////////////////////
    public void GetCondition(int _sType)
    {
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        stData.m_strProtocol = "POST";
        // The type is posted as decimal text, e.g. 3 becomes "3".
        stData.AddPostEntiry("t_masterSearchConditionType", Integer.toString(_sType));
        // Stored before sending, so the value is in place when any callback for this request runs.
        sConditionType = _sType;
        RequestExecute(URL.Search_GetCodition, stData);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // 获取分类列表 最新
    ////////////////////////////////////////////////////////////////////////////////////////
    public void GetHairCatalogList_New(int sCatalogID, int StylistID, int sMenu, int sFace, int sPage) {
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        stData.m_strProtocol = "POST";
        // All five values are posted even when 0; unlike the -1 check in GetAreaList, nothing is
        // left out.
        stData.AddPostEntiry("categoryID", String.valueOf(sCatalogID));
        stData.AddPostEntiry("stylistID", String.valueOf(StylistID));
        stData.AddPostEntiry("menu", String.valueOf(sMenu));
        stData.AddPostEntiry("face", String.valueOf(sFace));
        stData.AddPostEntiry("page", String.valueOf(sPage));
        RequestExecute(URL.Search_CatalogListNew, stData);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // 获取分类列表 好评数量
    ////////////////////////////////////////////////////////////////////////////////////////
    public void GetHairCatalogList_Good(int sCatalogID, int StylistID, int sMenu, int sFace, int sPage) {
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        stData.m_strProtocol = "POST";
        // Identical to GetHairCatalogList_New except for the endpoint, so a parameter change
        // belongs in both.
        stData.AddPostEntiry("categoryID", String.valueOf(sCatalogID));
        stData.AddPostEntiry("stylistID", String.valueOf(StylistID));
        stData.AddPostEntiry("menu", String.valueOf(sMenu));
        stData.AddPostEntiry("face", String.valueOf(sFace));
        stData.AddPostEntiry("page", String.valueOf(sPage));
        RequestExecute(URL.Search_CatalogListGood, stData);
    }

    /**
     * Sets the listener for forwarded responses; while none is set, the callbacks below drop every
     * response.
     */
    public void SetDelegate(ResponseCallback _delegate)
    {
        m_Delegate = _delegate;
    }

    @Override
    public void onSuccess(StResponseData _stData, HTTPConection _api) {
        if (null != m_Delegate) {
            // Passes this object, not _api, so the delegate can cast it and read sConditionType.
            m_Delegate.onSuccess(_stData, this);
        }
    }

    @Override
    public void onFailed(StResponseData _stData, HTTPConection _api) {
        if (null != m_Delegate) {
            // Failure and connection-end callbacks pass this object as the source too.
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
