package com.FenlaTec.API;

import com.FenlaTec.Structure.StProfile;

/**
 * Wraps the profile endpoints with the same delegate forwarding as API_Salon. Callers recognise
 * each reply by comparing its URL, so no call here adds query parameters.
 */
public class API_Profile extends HTTPConection implements HTTPConection.ResponseCallback {
    private ResponseCallback m_Delegate = null;

    ////////////////////////////////////////////////////////////////////////////////////////
    // 获取个人资料
    ////////////////////////////////////////////////////////////////////////////////////////
    public void Get()
    {
        super.setOnResponseCallBack(this);
        RequestExecute(URL.Profile_Get);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // 更新个人资料
    ////////////////////////////////////////////////////////////////////////////////////////
    public void Update(StProfile _stProfile)
    {
        // _stProfile must not be null; only its text fields may be.
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        stData.m_strProtocol = "POST";
        // A profile that was never loaded has null texts; they are sent as "".
        stData.AddPostEntiry("name", (null == _stProfile.strName) ? "" : _stProfile.strName);
        stData.AddPostEntiry("birth", (null == _stProfile.strBirth) ? "" : _stProfile.strBirth);
        // Gender goes as its decimal digits, e.g. 1 becomes "1".
        stData.AddPostEntiry("gender", String.valueOf(_stProfile.sGender));
        RequestExecute(URL.Profile_Update, stData);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // 上传头像
    ////////////////////////////////////////////////////////////////////////////////////////
    public void UpdateImage(String _strFileName, byte[] _Image)
    {
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        stData.m_strProtocol = "POST";
        // Multipart is needed so the image bytes travel as a file part rather than a form field.
        stData.m_strContentType = CONTENTTYPE_MULTIPART;
        // The file name is also the part name and picks the image subtype.
        stData.AddFile(_strFileName, _Image);
        // Only the image is sent; name, birth and gender go through Update.
        RequestExecute(URL.Profile_ImageUpdate, stData);
    }

    /**
     * Replaces any earlier delegate.
     */
    public void SetDelegate(ResponseCallback _delegate)
    {
        m_Delegate = _delegate;
    }

    @Override
    public void onSuccess(StResponseData _stData, HTTPConection _api) {
        // Forwarded with this wrapper as the source, whichever of the three requests was sent.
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
