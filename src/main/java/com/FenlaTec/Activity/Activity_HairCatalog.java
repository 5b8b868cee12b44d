/*
 * Loads a hair catalog list from the server for the catalog, stylist and shop ids passed in the
 * launching intent, and shows it in a list. Two tab buttons switch between the "new" request and
 * the "good" request. Each request shows the loading dialog and hands the response to this
 * activity as its callback. On success the returned JSON array is grouped into rows of two items
 * and wrapped in a fresh adapter. On failure only the dialog is dismissed.
 */
package com.FenlaTec.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.FenlaTec.API.API_HairCatalog;
import com.FenlaTec.API.HTTPConection;
import com.FenlaTec.API.HTTPConection.ResponseCallback;
import com.FenlaTec.API.HTTPConection.StResponseData;
import com.FenlaTec.API.URL;
import com.FenlaTec.Adapter.Adapter_HairStyle;
import com.FenlaTec.Custom.CustomButton2;
import com.FenlaTec.Custom.CustomJsonArray;
import com.FenlaTec.Custom.CustomJsonObject;
import com.FenlaTec.R;
import com.FenlaTec.Structure.StHairCatalog;
import com.FenlaTec.Structure.StSalonInfo;

import java.util.ArrayList;
import java.util.List;

//
// 发型目录Activity
//
public class Activity_HairCatalog extends Activity_Base implements OnClickListener, ResponseCallback
{
	private CustomButton2 m_ButtonSaln;   // サロンボタン
	private CustomButton2 m_ButtonHairStyle; // ヘアボタン
	private ListView m_ListView;		// 发型目录列表
	private Adapter_HairStyle m_Adapter_HairStyle;

	/**
	 * Each inner list is one list row holding one or two catalog items; replaced by a new list on
	 * every successful response.
	 */
	private List<List<StHairCatalog>> m_StHairCatalogList;
	private int m_sCatalogListID;
	private int m_sStylistID;
	private int m_sShopID;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_haircatalog);

		// 初始化控件
		m_ButtonSaln = (CustomButton2) findViewById(R.id.Button_Salon);
		m_ButtonHairStyle = (CustomButton2) findViewById(R.id.Button_HairStyle);
		m_ButtonSaln.SetSelectedSate(true);
		m_ButtonHairStyle.SetSelectedSate(false);
		m_ButtonSaln.setOnClickListener(this);
		m_ButtonHairStyle.setOnClickListener(this);

		// Missing extras default to 0, and that 0 is passed unchanged to both list requests.
		m_sCatalogListID = getIntent().getIntExtra("id", 0);
		m_sStylistID = getIntent().getIntExtra("stylistid", 0);
		m_sShopID = getIntent().getIntExtra("shopid", 0);

		// 2. 初始化listview
		m_ListView = (ListView) findViewById(R.id.listView);
		// The first load uses the "new" list, matching the salon button being selected above.
		ResetHairStyleData_New();

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Every click sends a new request, even when the tapped tab is already selected.
		case R.id.Button_Salon:
			m_ButtonSaln.SetSelectedSate(true);
			m_ButtonHairStyle.SetSelectedSate(false);
			ResetHairStyleData_New();
			break;
		case R.id.Button_HairStyle:

			m_ButtonSaln.SetSelectedSate(false);
			m_ButtonHairStyle.SetSelectedSate(true);

			ResetHairStyleData_Good();
			break;
		default:
			break;
		}
	}

	//
	// 获取发型列表
	//
	private void ResetHairStyleData_New()
	{
		// The dialog is opened before the request so that onSuccess or onFailed can dismiss it
		// when the response arrives.
		super.ShowDialog();

		API_HairCatalog api_HairCatalog = new API_HairCatalog();
		api_HairCatalog.SetDelegate(this);
		api_HairCatalog.GetNewList(m_sCatalogListID, m_sStylistID, m_sShopID);
	}

	//
	// 获取发型列表
	//
	private void ResetHairStyleData_Good()
	{
		super.ShowDialog();

		API_HairCatalog api_HairCatalog = new API_HairCatalog();
		api_HairCatalog.SetDelegate(this);
		api_HairCatalog.GetGoodList(m_sCatalogListID, m_sStylistID, m_sShopID);

	}

	private List<StSalonInfo> GetHairStyleList()
	{
		List<StSalonInfo> stData = new ArrayList<StSalonInfo>();

		for (int ii = 0; ii < 20; ii++)
		{
			StSalonInfo stTmp = new StSalonInfo();
			stData.add(stTmp);
		}

		return stData;
	}

	/*
	 * ===============================================================
	 *          Connection
	 * ===============================================================
	 */

	@Override
	public void onSuccess(StResponseData _stData, HTTPConection _api)
	{

		m_StHairCatalogList = new ArrayList<List<StHairCatalog>>();

		CustomJsonObject RootObj = new CustomJsonObject(_stData.m_strResult);
		CustomJsonArray InfoArray;

		// A compareTo of 0 means the response URL equals the history endpoint, whose items sit
		// under "hair_lists"; any other endpoint is read from "cataloglist".
		if (URL.HairCatalog_GetHistory.compareTo(_stData.m_strURL) == 0 )
		{
			InfoArray = RootObj.getJSONArray("hair_lists");
		}
		else
		{
			InfoArray = RootObj.getJSONArray("cataloglist");
		}

		// 初始化发型列表数据
		List<StHairCatalog> stCalogLine = new ArrayList<StHairCatalog>();
		// Items are paired into rows: 5 valid entries a..e give rows [a,b], [c,d], [e]. Null
		// entries are skipped and take no slot in a row.
		for (int sIndex=0; sIndex<InfoArray.length(); sIndex++)
		{
			CustomJsonObject tmp = InfoArray.getJSONObject(sIndex);
			if ( tmp != null)
			{
				StHairCatalog stData = new StHairCatalog(tmp);
				stCalogLine.add(stData);

				if ( 2 == stCalogLine.size() )
				{
					m_StHairCatalogList.add(stCalogLine);
					stCalogLine = new ArrayList<StHairCatalog>();
				}
			}
		}

		// A single leftover item becomes the last row; an empty array leaves the outer list empty,
		// so the list shows no rows.
		if ( 1 == stCalogLine.size() )
		{
			m_StHairCatalogList.add(stCalogLine);
		}

		// A new adapter is built per response, replacing whatever the list showed before.
		m_Adapter_HairStyle= new Adapter_HairStyle(this, m_StHairCatalogList);
		m_ListView.setAdapter(m_Adapter_HairStyle);

		super.DismissDialog();
	}

	@Override
	public void onFailed(StResponseData _stData, HTTPConection _api)
	{
		// On failure the list keeps its previous adapter and contents.
		super.DismissDialog();
	}

	@Override
	public void onConnectionEnd(StResponseData _stData, HTTPConection _api)
	{

	}

}
