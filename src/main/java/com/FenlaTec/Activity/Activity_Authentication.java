/*
 * Finishes an SMS-based registration. The phone number and password arrive as intent extras, and
 * the user types the received code. A click sends the code and phone number through
 * API_Login.SMS_Registration. On success the returned userHash, the phone number and the password
 * are written to the shared preference data and committed, the application's login callback is
 * notified, and the screen closes. On failure a message is shown and the user can try again.
 */
package com.FenlaTec.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.FenlaTec.API.API_Login;
import com.FenlaTec.API.HTTPConection;
import com.FenlaTec.App;
import com.FenlaTec.Custom.CustomJsonObject;
import com.FenlaTec.Manager.MultiLanguageManager;
import com.FenlaTec.Manager.ResourceManager;
import com.FenlaTec.R;

public class Activity_Authentication extends Activity_Base implements HTTPConection.ResponseCallback, View.OnClickListener{
	private EditText	m_TextCode;
	/**
	 * The phone number and password come from the intent extras and are stored only after
	 * registration succeeds.
	 */
	private String	m_strTel;
	private String	m_strPassword;
	/**
	 * The request object is kept in a field while it runs.
	 */
	private API_Login m_API;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authentication);
		
		m_strTel = getIntent().getStringExtra("phonenumber");
		m_strPassword = getIntent().getStringExtra("password");
		
		m_TextCode = (EditText)findViewById(R.id.text_code);
		
		MultiLanguageManager language = MultiLanguageManager.GetInstance();
		m_TextCode.setHint(language.GetText("7149"));
		
		findViewById(R.id.Button_Login).setOnClickListener(this);
	}

	/**
	 * The dialog is shown before sending, and both result callbacks dismiss it.
	 */
	private void Login() {
		super.ShowDialog();
		m_API = new API_Login();
		m_API.SetDelegate(this);
		m_API.SMS_Registration(m_TextCode.getText().toString(), m_strTel);
	}

	@Override
	public void onSuccess(HTTPConection.StResponseData _stData, HTTPConection _api) {
		super.DismissDialog();
		
		String strUserID = (new CustomJsonObject(_stData.m_strResult)).getString("userHash");
		
		// An empty userHash leaves any stored user id unchanged, while the phone number and
		// password below are written either way.
		if(0 != strUserID.length()) {
			ResourceManager.GetInstance().GetPreferenceData().strUserID = strUserID;
		}
		
		ResourceManager.GetInstance().GetPreferenceData().strPhoneNumber = m_strTel;
		ResourceManager.GetInstance().GetPreferenceData().strPassword = m_strPassword;
		// Committed before the login callback runs, so the callback sees the new values.
		ResourceManager.GetInstance().CommitPreferenceData();
		
		// The callback is optional, and the screen closes whether or not one is set.
		if(null != App.GetApplicationInstance().m_LoginCallback){
			App.GetApplicationInstance().m_LoginCallback.onLogin();
		}
		
		finish();
		
		String strMessage = MultiLanguageManager.GetInstance().GetText("7084");
		Toast.makeText(this, strMessage, Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void onFailed(HTTPConection.StResponseData _stData, HTTPConection _api) {
		// The screen stays open with the typed code, so the user can correct it and press login
		// again.
		super.DismissDialog();
		
		String strMessage = MultiLanguageManager.GetInstance().GetText("7060");
		Toast.makeText(this, strMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onConnectionEnd(HTTPConection.StResponseData _stData, HTTPConection _api) {
		
	}

	@Override
	public void onClick(View view) {
		// Every click on the login button sends a new registration request.
		Login();
	}	
}
