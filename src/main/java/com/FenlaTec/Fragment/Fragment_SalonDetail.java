/*
 * Shows a salon's detail page and its action buttons. onCreateView registers this fragment as the
 * listener for every button, then requests the detail for the salon id in the hosting activity's
 * intent. onSuccess fills the text views from the response's shop object and keeps it in
 * m_stSalonInfo; the optional delegate sees the same response first. The buttons open other
 * screens with that salon id, open external apps by explicit class with a store fallback, start a
 * separate map request, or open the stored phone number.
 */
package com.FenlaTec.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.FenlaTec.API.API_Salon;
import com.FenlaTec.API.HTTPConection;
import com.FenlaTec.Activity.Activity_Coupon;
import com.FenlaTec.Activity.Activity_HairCatalog;
import com.FenlaTec.Activity.Activity_SalonMenu;
import com.FenlaTec.Activity.Activity_SalonReviewList;
import com.FenlaTec.Activity.Activity_Stylistlist;
import com.FenlaTec.Custom.CustomJsonObject;
import com.FenlaTec.R;
import com.FenlaTec.Structure.StSalonInfo;

public class Fragment_SalonDetail extends Fragment_Base implements
		View.OnClickListener, HTTPConection.ResponseCallback {
	private FragmentActivity m_Activity;
	/**
	 * Holds this fragment so the anonymous map callback can reach DismissDialog.
	 */
	private Fragment_Base m_Fragment;

	/**
	 * Null until the detail response arrives; the Tel button checks for it.
	 */
	private StSalonInfo m_stSalonInfo = null;
	private int m_sSalonID;
	/**
	 * Kept because the text views are filled later in onSuccess, after onCreateView has returned.
	 */
	private View m_View;

	/**
	 * Optional listener, told of each successful detail response before this fragment parses it;
	 * it is not told of failures.
	 */
	public HTTPConection.ResponseCallback delegate;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_salon_detail, container,
				false);
		m_Activity = getActivity();
		m_Fragment = this;

		view.findViewById(R.id.Button_Wechat).setOnClickListener(this);
		view.findViewById(R.id.Button_Weibo).setOnClickListener(this);
		view.findViewById(R.id.Button_QQ).setOnClickListener(this);
		view.findViewById(R.id.Button_Stylist).setOnClickListener(this);
		view.findViewById(R.id.Button_Map).setOnClickListener(this);
		view.findViewById(R.id.Button_HairCatalog).setOnClickListener(this);
		view.findViewById(R.id.Button_Tel).setOnClickListener(this);
		view.findViewById(R.id.Button_Coupon).setOnClickListener(this);
		view.findViewById(R.id.Button_Menu).setOnClickListener(this);
		view.findViewById(R.id.Button_Review).setOnClickListener(this);

		// Defaults to 0 when the intent carries no id.
		m_sSalonID = getActivity().getIntent().getIntExtra("id", 0);
		API_Salon api_salon = new API_Salon();
		api_salon.SetDelegate(this);
		api_salon.GetDetail(m_sSalonID);

		super.ShowDialog();
		m_View = view;

		return view;
	}

	public void onClick(View v) {
		Intent intent;

		switch (v.getId()) {
		case R.id.Button_QQ:
			try {
				intent = new Intent(Intent.ACTION_MAIN);
				// A main launcher intent addressed to the app's explicit class.
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setClassName("com.tencent.qqlite",
						"com.tencent.mobileqq.activity.SplashActivity");
				// The external app is started in its own task rather than on top of this app's
				// stack.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				startActivity(intent);
			} catch (Exception e) {
				intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.tencent.qqlite"));
				startActivity(intent);
			}
			break;
		// Same launch-or-store pattern as above, for another app's launcher class.
		case R.id.Button_Wechat:

			try {
				intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setClassName("com.tencent.mm",
						"com.tencent.mm.ui.LauncherUI");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				startActivity(intent);
			} catch (Exception e) {
				intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.tencent.mm"));
				startActivity(intent);
			}
			break;
		case R.id.Button_Weibo:
			try {
				intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setClassName("com.sina.weibo",
						"com.sina.weibo.SplashActivity");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				startActivity(intent);
			} catch (Exception e) {
				intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.sina.weibo"));
				startActivity(intent);
			}
			break;
		case R.id.Button_Menu:
			intent = new Intent();
			intent.setClass(getActivity(), Activity_SalonMenu.class);
			intent.putExtra("id", m_sSalonID);
			startActivity(intent);
			break;
		case R.id.Button_Coupon:
			intent = new Intent();
			intent.setClass(getActivity(), Activity_Coupon.class);
			intent.putExtra("id", m_sSalonID);
			startActivity(intent);
			break;
		case R.id.Button_Stylist:
			intent = new Intent();
			intent.setClass(getActivity(), Activity_Stylistlist.class);
			// The screen's own salon id, like Menu and Coupon, so these buttons also work before
			// or without the detail response; only Tel needs the response's number.
			intent.putExtra("id", m_sSalonID);
			startActivity(intent);
			break;
		case R.id.Button_HairCatalog:
			intent = new Intent();
			intent.setClass(getActivity(), Activity_HairCatalog.class);
			// Passed under shopid, the extra name Fragment_CatalogList reads as its shop filter;
			// Menu, Coupon and Review use id instead.
			intent.putExtra("shopid", m_sSalonID);
			startActivity(intent);
			break;
		case R.id.Button_Map:
			// The map uses its own request and anonymous callback, so neither the detail callbacks
			// nor the delegate are involved.
			super.ShowDialog();
			API_Salon api_Salon = new API_Salon();
			api_Salon.GetMap(m_sSalonID);
			api_Salon.SetDelegate(new HTTPConection.ResponseCallback() {

				public void onConnectionEnd(HTTPConection.StResponseData _stData,
						HTTPConection _api) {
				}

				public void onSuccess(HTTPConection.StResponseData _stData,
						HTTPConection _api) {

					m_Fragment.DismissDialog();
					CustomJsonObject MapInfo = new CustomJsonObject(
							_stData.m_strResult).getJSONObject("shop_map");
					String strLat = MapInfo.getString("latitude");
					String strLng = MapInfo.getString("longitude");

					// For example, latitude 25.03 and longitude 121.56 give geo:25.03,121.56,
					// which any installed map handler may open.
					Uri uri = Uri.parse("geo:" + strLat + "," + strLng);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);

					startActivity(intent);
				}

				public void onFailed(HTTPConection.StResponseData _stData, HTTPConection _api) {
					m_Fragment.DismissDialog();
				}
			});

			break;
		case R.id.Button_Review:
			intent = new Intent();
			intent.setClass(getActivity(), Activity_SalonReviewList.class);
			intent.putExtra("id", m_sSalonID);
			startActivity(intent);
			break;
		case R.id.Button_Tel:
			// Without the detail response or with a null number no dialer is opened and the tap
			// does nothing.
			if (m_stSalonInfo != null && m_stSalonInfo.strTel != null) {
				intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				// The stored number is placed after tel: exactly as received.
				intent.setData(Uri.parse("tel:" + m_stSalonInfo.strTel));
				m_Activity.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	public void onConnectionEnd(HTTPConection.StResponseData _stData, HTTPConection _api) {

	}

	public void onSuccess(HTTPConection.StResponseData _stData, HTTPConection _api) {
		// The delegate runs before parsing, so it is called even if the parsing below then fails.
		if (delegate != null) {
			delegate.onSuccess(_stData, _api);
		}

		CustomJsonObject RootObj = new CustomJsonObject(_stData.m_strResult);
		CustomJsonObject tmp = RootObj.getJSONObject("shop");

		m_stSalonInfo = new StSalonInfo(tmp);

		// Each field is written as received; a null string leaves that view empty.
		TextView textMessage = (TextView) m_View
				.findViewById(R.id.text_message);
		textMessage.setText(m_stSalonInfo.strMessage);

		TextView textTel = (TextView) m_View.findViewById(R.id.text_tel);
		textTel.setText(m_stSalonInfo.strTel);

		TextView textAddress = (TextView) m_View.findViewById(R.id.text_address);
		textAddress.setText(m_stSalonInfo.strAddress);

		TextView textHoliday = (TextView) m_View
				.findViewById(R.id.text_holiday);
		textHoliday.setText(m_stSalonInfo.strRegular_Holiday);

		TextView textBusiness = (TextView) m_View
				.findViewById(R.id.text_business);
		textBusiness.setText(m_stSalonInfo.strBusinessHours);

		TextView textLanguage = (TextView) m_View
				.findViewById(R.id.text_language);
		textLanguage.setText(m_stSalonInfo.strMultilingual);

		// Dismissed only after all fields have been set.
		super.DismissDialog();

	}

	public void onFailed(HTTPConection.StResponseData _stData, HTTPConection _api) {
		// On failure the views keep their layout defaults and m_stSalonInfo stays as it was, so
		// Tel does nothing until a request succeeds.
		super.DismissDialog();
	}
}
