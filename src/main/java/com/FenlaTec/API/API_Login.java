/*
 * Sends the login request and the two-step SMS registration requests as POST forms, and forwards
 * every reply to one delegate. Registration takes two calls in order: SMS_PreRegistration posts
 * the phone number and password, then SMS_Registration posts the same number with the code. Each
 * call registers this object as the connection callback before RequestExecute. The callbacks then
 * hand the reply on with this object as the source.
 */
package com.FenlaTec.API;

/**
 * Wraps the login and SMS registration endpoints with the same delegate forwarding as API_Salon.
 */
public class API_Login extends HTTPConection implements HTTPConection.ResponseCallback {
    private ResponseCallback m_Delegate = null;

    ////////////////////////////////////////////////////////////////////////////////////////
    // 登录
    ////////////////////////////////////////////////////////////////////////////////////////
    public void Login(String _strPassword, String _strTel)
    {
        // This must come before RequestExecute so the reply reaches the forwarding methods below.
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        stData.m_strProtocol = "POST";
        // The method takes the password first, but tel is posted first. Swapping the arguments at
        // a call site would send the password as the phone number.
        stData.AddPostEntiry("tel", _strTel);
        stData.AddPostEntiry("password", _strPassword);
        RequestExecute(URL.URL_Login, stData);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // 预注册（发送短信验证码）
    ////////////////////////////////////////////////////////////////////////////////////////
    public void SMS_PreRegistration(String _strPassword, String _strTel)
    {
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        stData.m_strProtocol = "POST";
        stData.AddPostEntiry("tel", _strTel);
        stData.AddPostEntiry("password", _strPassword);
        RequestExecute(URL.URL_PreRegistration, stData);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // 注册（短信验证码认证）
    ////////////////////////////////////////////////////////////////////////////////////////
    public void SMS_Registration(String _strCode, String _strTel)
    {
        super.setOnResponseCallBack(this);
        StRequestData stData = new StRequestData();
        stData.m_strProtocol = "POST";
        stData.AddPostEntiry("tel", _strTel);
        // This step sends the number and the code, but no password.
        stData.AddPostEntiry("code", _strCode);
        RequestExecute(URL.URL_Registration, stData);
    }

    /**
     * While this is null, the callbacks below drop every reply.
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
