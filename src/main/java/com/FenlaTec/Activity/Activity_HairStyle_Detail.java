/*
 * Fetches one hairstyle's detail by the intent's "id", adds each of its image URLs to a paged
 * image scroll view, and draws page-indicator dots that follow the current page. The scroll view's
 * page-change event updates the current page and redraws the dots. A failed request shows an error
 * dialog that closes the screen. Each of the three share buttons tries to open a fixed external
 * app's launcher activity and, if launching throws, opens that app's store page instead.
 */
package com.FenlaTec.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.FenlaTec.API.API_HairCatalog;
import com.FenlaTec.API.HTTPConection;
import com.FenlaTec.API.HTTPConection.ResponseCallback;
import com.FenlaTec.API.HTTPConection.StResponseData;
import com.FenlaTec.Custom.CustomImageScrollView;
import com.FenlaTec.Custom.CustomJsonObject;
import com.FenlaTec.Custom.CustomScrollView;
import com.FenlaTec.Manager.MultiLanguageManager;
import com.FenlaTec.R;
import com.FenlaTec.Structure.StHairCatalog;
import com.FenlaTec.Utility.Utitlity;

import java.util.TreeMap;

// 
// 发型レイアウト
// 
public class Activity_HairStyle_Detail extends Activity_Base implements OnClickListener, ResponseCallback
{
	private int m_sHairStyleID;				// ヘア写真ID
	private StHairCatalog m_HairCatalog;
	private TreeMap<Integer, Bitmap> imageList = new TreeMap<Integer, Bitmap>();
	/**
	 * Number of pages, equal to the image count; set in onSuccess and used to size the indicator
	 * row.
	 */
	private int m_sPageNum;
	/**
	 * Page value from the scroll view; ResetBochi subtracts one (clamped at 0) to pick the lit
	 * dot, so the initial 1 lights the first dot.
	 */
	private int m_sCurrentPage = 1;
	/**
	 * Kept so the anonymous dialog listener in onFailed can finish this activity.
	 */
	private Activity_Base m_Activity;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hairstyle_detail);

		m_Activity = this;

		findViewById(R.id.Button_Wechat).setOnClickListener(this);
		findViewById(R.id.Button_Weibo).setOnClickListener(this);
		findViewById(R.id.Button_QQ).setOnClickListener(this);

		m_sHairStyleID = getIntent().getIntExtra("id", 0);

		API_HairCatalog api_HairStyle = new API_HairCatalog();
		api_HairStyle.SetDelegate(this);
		// The request runs asynchronously, and its result arrives later in onSuccess or onFailed.
		api_HairStyle.GetDetail(m_sHairStyleID);

		super.ShowDialog();
	}

	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch (v.getId())
		{
		case R.id.Button_QQ:
			// If startActivity throws, for example because the package is not installed, the catch
			// opens the store listing instead.
			try
			{
				intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setClassName("com.tencent.qqlite", "com.tencent.mobileqq.activity.SplashActivity");
				// The app is launched in its own task rather than on top of this activity's task.
				intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			catch (Exception e)
			{
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.tencent.qqlite"));
				startActivity(intent);
			}
			break;
		case R.id.Button_Wechat:
			try
			{
				intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
				intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			catch (Exception e)
			{
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.tencent.mm"));
				startActivity(intent);
			}
			break;
		case R.id.Button_Weibo:
			try
			{
				intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setClassName("com.sina.weibo", "com.sina.weibo.SplashActivity");
				intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			catch (Exception e)
			{
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sina.weibo"));
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/*
	 * ===========================================================
	 *     Connection
	 * ===========================================================
	 */

	@Override
	public void onSuccess(StResponseData _stData, HTTPConection _api)
	{
		CustomJsonObject RootObj = new CustomJsonObject(_stData.m_strResult);
		m_HairCatalog = new StHairCatalog(RootObj);

		m_sPageNum = m_HairCatalog.strImageURLList.size();
		CustomImageScrollView layout = (CustomImageScrollView) findViewById(R.id.ScrollView_Salon);
		// Images are appended in the order the server listed them, so page N shows the Nth URL.
		for (String strImage: m_HairCatalog.strImageURLList)
		{
			layout.AddImage(strImage, (LinearLayout) findViewById(R.id.Layou_SalonImage));
		}

		// Only the page-change event is handled: it stores the new page and rebuilds the dots.
		layout.SetOnScrollEvent(new CustomScrollView.OnScrollEvent(){
			@Override
			public void onScrollStart()
			{}

			@Override
			public void onScrollEnd()
			{}

			@Override
			public void onChangePage(int sPageIndex)
			{
				m_sCurrentPage = sPageIndex;
				ResetBochi(m_sPageNum);
			}
			
		});
		// Draws the dots once after loading, using the starting page value of 1.
		ResetBochi(m_sPageNum);
		
		super.DismissDialog();
	}

	@Override
	public void onFailed(StResponseData _stData, HTTPConection _api)
	{
		super.DismissDialog();

		// The user must acknowledge the error, and pressing OK closes the detail screen.
		new AlertDialog.Builder(this).setTitle("error")
			.setMessage(MultiLanguageManager.GetInstance().GetText("10003")).setPositiveButton("OK", new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					m_Activity.finish();
				}})
			.show();
	}

	@Override
	public void onConnectionEnd(StResponseData _stData, HTTPConection _api)
	{}

	// 刷新页面指示点
	private void ResetBochi(int _sSize)
	{
		LinearLayout layout_bochi = (LinearLayout) findViewById(R.id.Layout_bochi);
		// With 0 or 1 images there is nothing to page through, so the indicator is hidden.
		if (1 < _sSize)
		{
			layout_bochi.setVisibility(View.VISIBLE);
			// Old dots are cleared first; without this every page change would append another full
			// set.
			layout_bochi.removeAllViews();
			for (int sIndex = 0; sIndex < _sSize; sIndex++)
			{
				ImageView img = new ImageView(this);
				int sPage;
				// Page value to dot index: 3 lights dot 2, 1 lights dot 0, and 0 also lights dot 0
				// because negatives are clamped.
				if (m_sCurrentPage - 1 < 0)
					sPage = m_sCurrentPage;
				else
					sPage = m_sCurrentPage - 1;
				if (sIndex == sPage)
				{
					img.setImageResource(R.drawable.bochi_on);
				}
				else
				{
					img.setImageResource(R.drawable.bochi_off);
				}
				// Each dot is 14dp square with 2dp of horizontal padding, converted to pixels for
				// the device.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Utitlity.dp2px(14), Utitlity.dp2px(14));
				img.setLayoutParams(params);
				img.setPadding(Utitlity.dp2px(2), 0, Utitlity.dp2px(2), 0);

				layout_bochi.addView(img);
			}
		}
		else
		{
			layout_bochi.setVisibility(View.GONE);
		}
	}
}
