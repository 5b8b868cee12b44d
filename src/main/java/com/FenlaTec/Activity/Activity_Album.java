/*
 * Loads the stylist's hair catalog each time the screen comes to the front and shows it as a list
 * in which each row holds two entries. onResume asks API_Stylist for catalog 0 and shows the
 * progress dialog from Activity_Base. The request reports back to this activity through the
 * ResponseCallback methods. onSuccess parses the "hairStyles" array, groups the entries into pairs
 * for Adapter_HairStyle and dismisses the dialog. The camera button opens Activity_AlbumCamera,
 * and when that screen closes, onResume reloads the list.
 */
package com.FenlaTec.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.FenlaTec.API.API_Stylist;
import com.FenlaTec.API.HTTPConection;
import com.FenlaTec.Adapter.Adapter_HairStyle;
import com.FenlaTec.Custom.CustomJsonArray;
import com.FenlaTec.Custom.CustomJsonObject;
import com.FenlaTec.R;
import com.FenlaTec.Structure.StHairCatalog;

import java.util.ArrayList;
import java.util.List;

public class Activity_Album extends Activity_Base implements View.OnClickListener, HTTPConection.ResponseCallback{
	private ListView m_ListView;
	private Adapter_HairStyle m_Adapter;
	/**
	 * Each inner list is one row of at most two catalog entries.
	 */
	private List<List<StHairCatalog>> m_stCatalogList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		
		m_ListView = (ListView)findViewById(R.id.listView);
		findViewById(R.id.button_camera).setOnClickListener(this);
		
	}
	
	@Override
    public void onResume() {
		super.onResume();
		API_Stylist api = new API_Stylist();
		api.SetDelegate(this);
		api.GetStylist_HairCatalog(0);
		super.ShowDialog();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this, Activity_AlbumCamera.class);
		startActivity(intent);
	}

	@Override
	public void onSuccess(HTTPConection.StResponseData _stData, HTTPConection _api) {
		
		// The list is rebuilt rather than appended to, so repeated resumes never duplicate rows.
		m_stCatalogList = new ArrayList<List<StHairCatalog>>();
		CustomJsonArray InfoArray = (new CustomJsonObject(_stData.m_strResult)).getJSONArray("hairStyles");
		
		// Group the catalog entries into rows of two
		List<StHairCatalog> stCalogLine = new ArrayList<StHairCatalog>();
		for( int sIndex = 0; sIndex < InfoArray.length(); sIndex++ ) {
			
			CustomJsonObject tmp = InfoArray.getJSONObject(sIndex);
			// Null entries are skipped and do not count toward filling a pair.
			if (tmp!=null) {
				StHairCatalog stData = new StHairCatalog(tmp);
				stCalogLine.add(stData);
				
				if(2 == stCalogLine.size()) {
					m_stCatalogList.add(stCalogLine);
					stCalogLine = new ArrayList<StHairCatalog>();
				}
			}
		}
		
		// Keeps an odd last entry: five valid entries give rows of 2, 2 and 1.
		if(1 == stCalogLine.size()) {
			m_stCatalogList.add(stCalogLine);
		}
		
		m_Adapter = new Adapter_HairStyle(this, m_stCatalogList);
		m_ListView.setAdapter(m_Adapter);
		
		super.DismissDialog();
	}

	@Override
	public void onFailed(HTTPConection.StResponseData _stData, HTTPConection _api) {
		// On failure the dialog closes and any adapter from an earlier load stays in place.
		super.DismissDialog();
	}

	@Override
	public void onConnectionEnd(HTTPConection.StResponseData _stData, HTTPConection _api) {
		
	}		
}
