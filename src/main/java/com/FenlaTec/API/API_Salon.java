/*
 * Builds and sends the salon requests (listing, detail, map, coupons, reviews and review replies,
 * posting a review, favorites, history and menu) and passes each server response to one listener.
 * Every request method first registers this object as its own response callback. It then fills a
 * fresh StRequestData with query params or POST entries and hands it, with an endpoint from URL,
 * to RequestExecute. onSuccess, onFailed and onConnectionEnd forward each response to the delegate
 * set by SetDelegate, passing this object as the source. The delegate is the only state shared
 * across calls, and a response that arrives while it is unset is dropped.
 */
package com.FenlaTec.API;

import com.FenlaTec.Structure.StReviewInfo;

public class API_Salon extends HTTPConection implements HTTPConection.ResponseCallback {
    /**
     * Receives the forwarded responses; while it is null, every callback below does nothing.
     */
    private ResponseCallback m_Delegate = null;

    ////////////////////////////////////////////////////////////////////////////////////////
    // 检索沙龙列表
    ////////////////////////////////////////////////////////////////////////////////////////
    public void GetList(int sArea, String strCondition, int sPage)
    {
        // Registers this object, not the caller, as the callback, so the response passes through
        // the forwarding methods below; each request method here does the same before sending.
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        // An area of 0 means no area filter, so the param is left out rather than sent as 0.
        if (0 != sArea) {
            stData.AddRequestParams("area", sArea);
        }

        // Null and empty conditions are both left out; e.g. GetList(0, "", 2) sends only page=2.
        if (null != strCondition && 0 != strCondition.length()) {
            stData.AddRequestParams("condition", strCondition);
        }
        // Page is always sent, whatever its value.
        stData.AddRequestParams("page", sPage);

        RequestExecute(URL.URL_SalonList, stData);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // 获取沙龙详细
    ////////////////////////////////////////////////////////////////////////////////////////
    public void GetDetail(int sID) {
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        stData.AddRequestParams("id", sID);
        RequestExecute(URL.URL_SalonDetail, stData);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // 获取沙龙地图
    ////////////////////////////////////////////////////////////////////////////////////////
    public void GetMap(int sID) {
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        stData.AddRequestParams("id", sID);
        RequestExecute(URL.URL_SalonMap, stData);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // 获取沙龙优惠信息
    ////////////////////////////////////////////////////////////////////////////////////////
    public void GetCoupon(int sID)
    {
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        // Unlike detail and map, the coupon id goes as a POST body entry, so it is turned into
        // text here.
        stData.m_strProtocol = "POST";
        stData.AddPostEntiry("id", Integer.toString(sID) );
        RequestExecute(URL.URL_SalonCoupon, stData);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // 获取沙龙评论
    ////////////////////////////////////////////////////////////////////////////////////////
    public void GetReviews(int sID, int sPage) {
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        // The protocol is set explicitly here, while list, detail and map keep the StRequestData
        // default.
        stData.m_strProtocol = "GET";

        // The salon id goes as shopId here, not as id as in GetDetail.
        stData.AddRequestParams("shopId", String.valueOf(sID));
        stData.AddRequestParams("page", String.valueOf(sPage));

        RequestExecute(URL.URL_SalonReviews, stData);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // 获取沙龙评论回复
    ////////////////////////////////////////////////////////////////////////////////////////
    public void GetReviewsRe(int sReviewID)
    {
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        stData.m_strProtocol = "POST";

        // The key is Id with a capital I, unlike the lowercase id the other calls here send; keep
        // its case when editing.
        stData.AddPostEntiry("Id", String.valueOf(sReviewID));

        RequestExecute(URL.URL_SalonReviewRe, stData);
    }


    ////////////////////////////////////////////////////////////////////////////////////////
    // 发送评论
    ////////////////////////////////////////////////////////////////////////////////////////
    public void SendReview(int _sSalonID, StReviewInfo _stReview)
    {
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        stData.m_strProtocol = "POST";
        // _stReview must be non-null because its fields are read directly; the comment is sent as
        // given, and each of the five scores is turned into text with String.valueOf.
        stData.AddPostEntiry("shopId", String.valueOf(_sSalonID));
        stData.AddPostEntiry("comment", _stReview.strComment);
        stData.AddPostEntiry("evaluation1", String.valueOf(_stReview.fEvaluation1));
        stData.AddPostEntiry("evaluation2", String.valueOf(_stReview.fEvaluation2));
        stData.AddPostEntiry("evaluation3", String.valueOf(_stReview.fEvaluation3));
        stData.AddPostEntiry("evaluation4", String.valueOf(_stReview.fEvaluation4));
        stData.AddPostEntiry("evaluation5", String.valueOf(_stReview.fEvaluation5));

        RequestExecute(URL.URL_SalonReviewRegist, stData);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // 获取收藏
    ////////////////////////////////////////////////////////////////////////////////////////
    public void GetFavorite()
    {
        super.setOnResponseCallBack(this);
        // No StRequestData is built: the single-argument RequestExecute is used, so no params go
        // with this request.
        RequestExecute(URL.Salon_GetFavorite);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // 更新收藏状况
    ////////////////////////////////////////////////////////////////////////////////////////
    public void UpdateFavorite(int _sID, boolean _bGood)
    {
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        stData.m_strProtocol = "POST";
        stData.AddPostEntiry("id", String.valueOf(_sID));
        // The flag is encoded as "1" for true and "0" for false; e.g. UpdateFavorite(5, false)
        // posts id=5 and isgood=0.
        stData.AddPostEntiry("isgood", _bGood ? "1" : "0");
        RequestExecute(URL.URL_FavSalonUpdate, stData);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // 获取履历
    ////////////////////////////////////////////////////////////////////////////////////////
    public void GetHistory()
    {
        super.setOnResponseCallBack(this);
        // Like GetFavorite, this request sends no parameters.
        RequestExecute(URL.Salon_GetHistory);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // 沙龙详情取得菜单
    ////////////////////////////////////////////////////////////////////////////////////////
    public void GetMenu(int _sID)
    {
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        stData.m_strProtocol = "POST";
        stData.AddPostEntiry("id", String.valueOf(_sID));
        RequestExecute(URL.Salon_GetMenu, stData);
    }

    /**
     * Can be replaced at any time; the listener set when a response arrives is the one notified.
     */
    public void SetDelegate(ResponseCallback _delegate)
    {
        m_Delegate = _delegate;
    }

    @Override
    public void onSuccess(StResponseData _stData, HTTPConection _api) {
        if (null != m_Delegate) {
            // Passes this object, not _api, as the source, so the delegate can tell which API
            // object answered.
            m_Delegate.onSuccess(_stData, this);
        }
    }

    @Override
    public void onFailed(StResponseData _stData, HTTPConection _api) {
        if (null != m_Delegate) {
            // Failures and connection ends are forwarded the same way, also with this object as
            // the source.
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
