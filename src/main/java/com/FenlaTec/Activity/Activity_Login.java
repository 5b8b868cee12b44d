/*
 * Login screen taking a phone number and password. Both buttons first require a password of 8 to
 * 12 characters. The sign-in button sends an SMS pre-registration and reads the "responseCode" in
 * the body. Code 200 opens the authentication screen with the phone and password, 400 falls back
 * to a normal login, 401 shows an alert, and any other code shows a toast. A successful login
 * stores the user hash, salon, stylist and stylist flag in preferences, notifies the app-wide
 * login callback, and closes the screen.
 */
package com.FenlaTec.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.FenlaTec.API.API_Login;
import com.FenlaTec.API.HTTPConection;
import com.FenlaTec.API.HTTPConection.ResponseCallback;
import com.FenlaTec.API.HTTPConection.StResponseData;
import com.FenlaTec.App;
import com.FenlaTec.Custom.CustomJsonObject;
import com.FenlaTec.Manager.MultiLanguageManager;
import com.FenlaTec.Manager.ResourceManager;
import com.FenlaTec.R;

//
// 登录画面
//
public class Activity_Login extends Activity_Base implements OnClickListener, ResponseCallback
{
	private EditText m_TextPassword;
	private EditText m_TextTel;
	private Activity_Base m_Activity;
	/**
	 * Pre-registration request; its responses come back to this activity's onSuccess and onFailed.
	 */
	private API_Login m_API;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		m_TextPassword = (EditText) findViewById(R.id.Text_Password);
		m_TextTel = (EditText) findViewById(R.id.Text_Tel);
		m_Activity = this;

		MultiLanguageManager language = MultiLanguageManager.GetInstance();

		m_TextPassword.setHint(language.GetText("2121"));
		m_TextTel.setHint(language.GetText("2120"));

		findViewById(R.id.Button_Login).setOnClickListener(this);
		findViewById(R.id.Button_Signin).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		String strPassword = m_TextPassword.getText().toString();

		// Inclusive range: 7 characters shows the alert, while 8 and 12 pass. The phone field is
		// not checked here.
		if (8 <= strPassword.length() && 12 >= strPassword.length())
		{
			switch (v.getId())
			{
			case R.id.Button_Login: 
				// The dialog opened here is dismissed by the login callback built in Login().
				m_Activity.ShowDialog();
				Login();
				break;
			case R.id.Button_Signin:
				PreRegistration();
				break;
			default:
				break;
			}
		}
		else
		{
			new AlertDialog.Builder(this).setTitle(MultiLanguageManager.GetInstance().GetText("7145"))
				.setMessage(MultiLanguageManager.GetInstance().GetText("7146"))
				.setPositiveButton(MultiLanguageManager.GetInstance().GetText("10001"), new DialogInterface.OnClickListener()
			{
				// Empty handler, so the button only closes the dialog.
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
				}
			}).show();
		}
	}

	//
	// 预注册
	//
	private void PreRegistration()
	{
		m_Activity.ShowDialog();

		m_API = new API_Login();
		m_API.SetDelegate(this);
		m_API.SMS_PreRegistration(m_TextPassword.getText().toString(), m_TextTel.getText().toString());
	}

	/*
	 * ==================================================
	 *     Connection
	 * ==================================================
	 */
	@Override
	public void onSuccess(StResponseData _stData, HTTPConection _api)
	{
		// The outcome comes from the "responseCode" field in the JSON body, not from the transport
		// status.
		int sStatusCode = new CustomJsonObject(_stData.m_strResult).getInt("responseCode");
		if (200 == sStatusCode)
		{
			// 预注册成功，进入认证画面
			m_Activity.DismissDialog();

			Intent intent = new Intent();
			intent.setClass(this, Activity_Authentication.class);
			intent.putExtra("phonenumber", m_TextTel.getText().toString());
			intent.putExtra("password", m_TextPassword.getText().toString());

			startActivity(intent);
			// The login screen finishes so that back from authentication does not return here.
			finish();
		}
		else if (400 == sStatusCode)
		{
			// 转为登录
			Login();
		}
		else if (401 == sStatusCode)
		{
			m_Activity.DismissDialog();

			new AlertDialog.Builder(this).setTitle(MultiLanguageManager.GetInstance().GetText("7147"))
				.setMessage(MultiLanguageManager.GetInstance().GetText("7148"))
				.setPositiveButton(MultiLanguageManager.GetInstance().GetText("10001"), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
				}
			}).show();
		}
		else
		{
			// 其他错误
			m_Activity.DismissDialog();
			String strMessage = MultiLanguageManager.GetInstance().GetText("7060");
			Toast.makeText(m_Activity, strMessage, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailed(StResponseData _stData, HTTPConection _api)
	{
		// 连接失败
		m_Activity.DismissDialog();

		String strMessage = MultiLanguageManager.GetInstance().GetText("7060");
		Toast.makeText(m_Activity, strMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onConnectionEnd(StResponseData _stData, HTTPConection _api)
	{
	}

	//
	// 登录处理
	//
	private void Login()
	{
		// A separate callback keeps login responses away from this activity's onSuccess, which
		// reads pre-registration codes.
		ResponseCallback callback = new ResponseCallback()
		{
			@Override
			public void onSuccess(StResponseData _stData, HTTPConection _api)
			{
				CustomJsonObject RootObj = new CustomJsonObject(_stData.m_strResult);
				String strUserHash = RootObj.getString("userHash");
				int sSalonID = RootObj.getInt("salonId");
				int sStylistID = RootObj.getInt("stylistId");
				boolean bStylist = RootObj.getBoolean("isStylist");
				// A refusal in the body, such as a wrong password, carries no user hash.
				if (0 == strUserHash.length())
				{
					// This unqualified call goes to the anonymous callback's own onFailed, so the
					// user sees the same connection-error toast.
					onFailed(_stData, _api);
					return;
				}

				// All four fields are set on the shared preference object before the single commit
				// below persists them.
				ResourceManager.GetInstance().GetPreferenceData().strUserID = strUserHash;
				ResourceManager.GetInstance().GetPreferenceData().sStylistID = sStylistID;
				ResourceManager.GetInstance().GetPreferenceData().sSalonID = sSalonID;
				ResourceManager.GetInstance().GetPreferenceData().bStylist = bStylist;

				ResourceManager.GetInstance().CommitPreferenceData();
				m_Activity.DismissDialog();
				String strMessage = MultiLanguageManager.GetInstance().GetText("7084");
				Toast.makeText(m_Activity, strMessage, Toast.LENGTH_SHORT).show();

				// The app-wide login listener is optional, so it is only notified when one is
				// registered.
				if (App.GetApplicationInstance().m_LoginCallback != null)
				{
					App.GetApplicationInstance().m_LoginCallback.onLogin();
				}

				finish();
			}

			@Override
			public void onFailed(StResponseData _stData, HTTPConection _api)
			{
				m_Activity.DismissDialog();
				String strMessage = MultiLanguageManager.GetInstance().GetText("7060");
				Toast.makeText(m_Activity, strMessage, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onConnectionEnd(StResponseData _stData, HTTPConection _api)
			{
			}
		};

		API_Login api = new API_Login();
		api.SetDelegate(callback);
		// Password comes first and phone second, the same order used for SMS_PreRegistration.
		api.Login(m_TextPassword.getText().toString(), m_TextTel.getText().toString());
	}

}
