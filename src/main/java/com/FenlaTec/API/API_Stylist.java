/*
 * Sends the stylist requests (list and detail, favorites, the is-stylist check, the stylist's
 * uploaded hairstyle images, image and tag uploads, and schedules) and passes each response to a
 * single delegate. As in the other API classes, each request method registers this object as the
 * callback before calling RequestExecute. It passes a freshly built StRequestData, or none for
 * GetFavorite. Image upload and tag upload are separate requests: UploadHairCatalogImage posts raw
 * bytes as a multipart body, and UploadHairCatalogTag posts title, message, tags and gender for a
 * given image id. Responses reach m_Delegate through the three callbacks, with this object as the
 * source.
 */
package com.FenlaTec.API;

import android.text.TextUtils;

import com.FenlaTec.Custom.CustomJsonObject;
import com.FenlaTec.Structure.StSalonInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

////////////////////////////////////////////////////////////////////////////////////////
// 发型师列表
////////////////////////////////////////////////////////////////////////////////////////
public class API_Stylist  extends HTTPConection implements HTTPConection.ResponseCallback {
    public List<StSalonInfo>    m_stSalonInfo = new ArrayList<StSalonInfo>();
    private ResponseCallback    m_Delegate = null;

    public void GetList(int sShopID, int sCondition, int sLiking ,int sArea, int sPage)
    {
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        // shopId is always sent, even when 0, while condition, liking and area below are left out
        // when 0; e.g. GetList(4, 0, 2, 0, 1) sends shopId=4, liking=2 and page=1.
        stData.AddRequestParams("shopId", sShopID);
        if ( 0 != sCondition )
        {
            stData.AddRequestParams("condition", sCondition);
        }

        if ( 0 != sLiking )
        {
            stData.AddRequestParams("liking", sLiking);
        }

        if ( 0 != sArea ) {
            stData.AddRequestParams("area", sArea);
        }
        stData.AddRequestParams("page", sPage);

        RequestExecute(URL.URL_Stylist, stData);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // 发型师详细
    ////////////////////////////////////////////////////////////////////////////////////////
    public void GetDetail(int sStylistID) {
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        stData.AddRequestParams("id", sStylistID);
        RequestExecute(URL.URL_StylistDetail, stData);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // 获得收藏
    ////////////////////////////////////////////////////////////////////////////////////////
    public void GetFavorite()
    {
        super.setOnResponseCallBack(this);
        // Uses the single-argument RequestExecute, so no StRequestData or params are sent.
        RequestExecute(URL.Stylist_GetFavorite);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // 获得发型师的登录的情况
    ////////////////////////////////////////////////////////////////////////////////////////
    public void CheckIsStylist()
    {
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        // Only the protocol is set; no params are added.
        stData.m_strProtocol = "POST";
        RequestExecute(URL.Stylist_Check, stData);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // 更新收藏状况
    ////////////////////////////////////////////////////////////////////////////////////////
    public void UpdateFavorite(int _sID, boolean _bGood) {
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        stData.m_strProtocol = "POST";
        stData.AddPostEntiry("id", String.valueOf(_sID));
        // Same encoding as the salon favorite update, "1" for true and "0" for false, but posted
        // to the stylist endpoint.
        stData.AddPostEntiry("isgood", _bGood ? "1" : "0");
        RequestExecute(URL.URL_FavStylistUpdate, stData);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // 发型师获取图片列表
    ////////////////////////////////////////////////////////////////////////////////////////
    public void GetStylist_HairCatalog(int _sPage)
    {
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        stData.m_strProtocol = "POST";
        // The page number is posted as text, with no check on its range.
        stData.AddPostEntiry("page", String.valueOf(_sPage) );
        RequestExecute(URL.Stylist_style_up_list, stData);
    }


    ////////////////////////////////////////////////////////////////////////////////////////
    // 图片上传
    ////////////////////////////////////////////////////////////////////////////////////////
    public void UploadHairCatalogImage(HashMap<String, byte[]> _ImageList) {
        super.setOnResponseCallBack(this);

        StRequestData stData = new StRequestData();
        stData.m_strProtocol = "POST";
        // The multipart content type lets the byte arrays go as files rather than as form text.
        stData.m_strContentType = CONTENTTYPE_MULTIPART;
        // Each key k becomes a file named image + k + .jpeg, e.g. key "2" gives image2.jpeg;
        // HashMap key order is unspecified, so the files are added in no fixed order, and a null
        // map throws NullPointerException.
        for ( String strKey : _ImageList.keySet() ) {
            stData.AddFile("image" + strKey + ".jpeg", _ImageList.get(strKey));
        }

        RequestExecute(URL.Stylist_UploadHairCatalogImage, stData);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // 上传标签
    ////////////////////////////////////////////////////////////////////////////////////////
    public void UploadHairCatalogTag(String _strImageID, String strTitle, String strMessage, ArrayList<Integer> _sTagList, int _sGender)
    {
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        stData.m_strProtocol = "POST";

        // gender is sent as decimal text; title and message are passed as given.
        stData.AddPostEntiry("gender", String.valueOf(_sGender));
        // condition is always posted as "1", whatever the arguments.
        stData.AddPostEntiry("condition", "1");
        stData.AddPostEntiry("title", strTitle);
        stData.AddPostEntiry("message", strMessage);
        // The tags go comma-separated, as the image ids do; a null list sends none.
        if (null != _sTagList) {
            // e.g. [3, 7, 12] becomes "3,7,12"; an empty list still sends tag, as an empty string.
            stData.AddPostEntiry("tag", TextUtils.join(",", _sTagList));
        }
        // The image id is passed on as a single string.
        stData.AddPostEntiry("imageId", _strImageID);
        RequestExecute(URL.Stylist_UploadHairCatalog, stData);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // 获得发型师的日程
    ////////////////////////////////////////////////////////////////////////////////////////
    public void GetSchedule(int day){
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        stData.m_strProtocol = "GET";
        // day goes as a GET query param through the int overload of AddRequestParams.
        stData.AddRequestParams("day",day);
        RequestExecute(URL.Stylist_GetSchedule,stData);
    }

    /**
     * Sets the listener for forwarded responses; while none is set, every response is dropped.
     */
    public void SetDelegate(ResponseCallback _delegate)
    {
        m_Delegate = _delegate;
    }

    @Override
    public void onSuccess(StResponseData _stData, HTTPConection _api) {
        new CustomJsonObject(_stData.m_strResult);

        if (null != m_Delegate) {
            // Forwards this object as the source, like the other two callbacks.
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
