/*
 * Lists the coupons of one salon. The salon id comes from the intent, and the coupon request is
 * sent at once from onCreate behind the progress dialog. onSuccess turns the "coupon_lists" array
 * into StCouponInfo entries, shows how many there are, and gives the list to Adapter_CouponInfo.
 * Tapping a row opens Activity_CouponDetail for the coupon at that position.
 */
package com.FenlaTec.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.FenlaTec.API.API_Salon;
import com.FenlaTec.API.HTTPConection;
import com.FenlaTec.Adapter.Adapter_CouponInfo;
import com.FenlaTec.Custom.CustomJsonArray;
import com.FenlaTec.Custom.CustomJsonObject;
import com.FenlaTec.Custom.CustomTextView;
import com.FenlaTec.Manager.MultiLanguageManager;
import com.FenlaTec.R;
import com.FenlaTec.Structure.StCouponInfo;

import java.util.ArrayList;

public class Activity_Coupon extends Activity_Base implements AdapterView.OnItemClickListener, HTTPConection.ResponseCallback {

	private ListView m_ListView;
	private Adapter_CouponInfo m_Adapter;
	private CustomTextView m_Text_ResultCount;
	/**
	 * Built in onSuccess, and stays null until a request succeeds.
	 */
	private ArrayList<StCouponInfo> m_stCouponList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);
		
		// A missing extra gives salon id 0.
		int sSalonID = getIntent().getIntExtra("id", 0);
		
		API_Salon api_Salon = new API_Salon();
		api_Salon.SetDelegate(this);
		api_Salon.GetCoupon(sSalonID);
		super.ShowDialog();
		
		m_Text_ResultCount = (CustomTextView)findViewById(R.id.Text_ResultCount);
		m_ListView = (ListView)findViewById(R.id.listView);
		m_ListView.setOnItemClickListener(this);
		
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The position indexes m_stCouponList directly, which matches the rows because the adapter
		// is built from this same list.
		Activity_CouponDetail.newInstance(m_stCouponList.get(position)).show(getSupportFragmentManager(), "");
	}

	@Override
	public void onSuccess(HTTPConection.StResponseData _stData, HTTPConection _api) {
		m_stCouponList = new ArrayList<StCouponInfo>();
		CustomJsonArray InfoArray = (new CustomJsonObject(_stData.m_strResult)).getJSONArray("coupon_lists");
		
		for( int sIndex = 0; sIndex < InfoArray.length(); sIndex++ ) {
			CustomJsonObject tmp = InfoArray.getJSONObject(sIndex);
			// Null array entries are skipped and get no row.
			if (null != tmp) {
				
				StCouponInfo stData = new StCouponInfo(tmp);
				m_stCouponList.add(stData);
			}
		}
		
		// The count is passed into text 2057 as its argument.
		String strResultText = MultiLanguageManager.GetInstance().GetText("2057", Integer.toString(InfoArray.length()));
		m_Text_ResultCount.setText(strResultText);
		
		m_Adapter = new Adapter_CouponInfo(this, m_stCouponList);
		m_ListView.setAdapter(m_Adapter);
		
		super.DismissDialog();
	}

	@Override
	public void onFailed(HTTPConection.StResponseData _stData, HTTPConection _api) {
		// The dialog closes and no adapter is set, so the list stays empty and no row can be
		// tapped.
		DismissDialog();
	}

	@Override
	public void onConnectionEnd(HTTPConection.StResponseData _stData, HTTPConection _api) {
		
	}

}
