/*
 * Builds a left-side sliding menu attached to the given activity and wires its buttons to screens.
 * The constructor configures and attaches the menu, inflates its layout, then calls Initialize.
 * Initialize reads the stylist flag from the stored preferences, shows either the stylist button
 * set or the regular set, and hides the other. Only the visible buttons get this object as their
 * click listener. onClick maps the button id to a Go method, and each of those starts an activity
 * with an explicit Intent from the held activity.
 */
package com.FenlaTec.Custom;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.FenlaTec.Activity.Activity_Album;
import com.FenlaTec.Activity.Activity_Favorite;
import com.FenlaTec.Activity.Activity_Login;
import com.FenlaTec.Activity.Activity_MySchedule;
import com.FenlaTec.Activity.Activity_Mypage;
import com.FenlaTec.Activity.Activity_Profile;
import com.FenlaTec.Activity.Activity_Recently;
import com.FenlaTec.Activity.Activity_SalonReviewList;
import com.FenlaTec.Activity.Activity_StylistMyPage;
import com.FenlaTec.Manager.ResourceManager;
import com.FenlaTec.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class CustomSlideMenu extends SlidingMenu implements OnClickListener {
	
	/**
	 * Serves both as the root for finding the menu buttons and as the Context for every Intent
	 * started from the menu.
	 */
	private Activity m_Activity = null;
	
	
	public CustomSlideMenu(Activity opener) {
		super(opener);		
		
		m_Activity = opener;

		setMode(LEFT);
        setTouchModeAbove(TOUCHMODE_MARGIN);
        setShadowWidthRes(R.dimen.shadow_width);
        setShadowDrawable(R.drawable.shadow);
        setBehindOffsetRes(R.dimen.slidingmenu_offset);
        setFadeDegree(0.35f);
        attachToActivity(m_Activity, SlidingMenu.SLIDING_CONTENT);
        setMenu(R.layout.slide_menu);
		
        // Must come after attachToActivity and setMenu: the buttons are looked up through the
        // activity, so the menu layout has to be in its view hierarchy first, or findViewById
        // would return null and the calls in Initialize would throw.
        Initialize();
	}
	
	/**
	 * The flag is read again on each call, so a later call switches the menu to the set that
	 * matches the current preference.
	 */
	public void Initialize()
	{
		boolean bStylist = ResourceManager.GetInstance().GetPreferenceData().bStylist;
		
		// Stylist users see the stylist page, album, schedule and review box buttons; the five
		// regular buttons are set to GONE so they take no space in the menu.
		if(true == bStylist){
			m_Activity.findViewById(R.id.Button_StylistMyPage).setVisibility(View.VISIBLE);
			m_Activity.findViewById(R.id.Button_Album).setVisibility(View.VISIBLE);
			m_Activity.findViewById(R.id.Button_MySchedule).setVisibility(View.VISIBLE);
			m_Activity.findViewById(R.id.Button_reviewbox).setVisibility(View.VISIBLE);
			
			((CustomButton2)m_Activity.findViewById(R.id.Button_StylistMyPage)).SetTextID("2126");
			((CustomButton2)m_Activity.findViewById(R.id.Button_Album)).SetTextID("2127");
			((CustomButton2)m_Activity.findViewById(R.id.Button_MySchedule)).SetTextID("2128");
			((CustomButton2)m_Activity.findViewById(R.id.Button_reviewbox)).SetTextID("7144");
			
			m_Activity.findViewById(R.id.Button_StylistMyPage).setOnClickListener(this);
			m_Activity.findViewById(R.id.Button_Album).setOnClickListener(this);
			m_Activity.findViewById(R.id.Button_MySchedule).setOnClickListener(this);
			m_Activity.findViewById(R.id.Button_reviewbox).setOnClickListener(this);
			
			
			m_Activity.findViewById(R.id.Button_Recently).setVisibility(View.GONE);
			m_Activity.findViewById(R.id.Button_Favolit).setVisibility(View.GONE);
			m_Activity.findViewById(R.id.Button_Profile).setVisibility(View.GONE);
			m_Activity.findViewById(R.id.Button_MyPage).setVisibility(View.GONE);
			m_Activity.findViewById(R.id.Button_Login).setVisibility(View.GONE);
			
			
		}
		else{
			// Regular users get the reverse: the four stylist buttons are hidden, and only the
			// five regular buttons get labels and listeners.
			m_Activity.findViewById(R.id.Button_StylistMyPage).setVisibility(View.GONE);
			m_Activity.findViewById(R.id.Button_Album).setVisibility(View.GONE);
			m_Activity.findViewById(R.id.Button_MySchedule).setVisibility(View.GONE);
			m_Activity.findViewById(R.id.Button_reviewbox).setVisibility(View.GONE);

			((CustomButton2)m_Activity.findViewById(R.id.Button_Recently)).SetTextID("201");
			((CustomButton2)m_Activity.findViewById(R.id.Button_Favolit)).SetTextID("202");
			((CustomButton2)m_Activity.findViewById(R.id.Button_Profile)).SetTextID("203");
			((CustomButton2)m_Activity.findViewById(R.id.Button_MyPage)).SetTextID("204");
			((CustomButton2)m_Activity.findViewById(R.id.Button_Login)).SetTextID("205");
			
			m_Activity.findViewById(R.id.Button_Recently).setOnClickListener(this);
			m_Activity.findViewById(R.id.Button_Favolit).setOnClickListener(this);
			m_Activity.findViewById(R.id.Button_Profile).setOnClickListener(this);
			m_Activity.findViewById(R.id.Button_MyPage).setOnClickListener(this);
			m_Activity.findViewById(R.id.Button_Login).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Ids not listed here do nothing; only buttons registered in Initialize reach this
		// handler.
		switch ( v.getId() )
		{
		case R.id.Button_Recently:
			GoRecently();
			break;
		case R.id.Button_Favolit:
			GoFavorit();
			break;
		case R.id.Button_Profile:
			GoProfile();
			break;
		case R.id.Button_MyPage:
			GoMyPage();
			break;
		case R.id.Button_Login:
			GoLogin();
			break;
		case R.id.Button_Album:
			GoAlbum();
			break;
		case R.id.Button_MySchedule:
			GoMySchedule();
			break;
		case R.id.Button_StylistMyPage:
			GoStylistMyPage();
			break;
		case R.id.Button_reviewbox:
			GoReviewBox();
			break;
		
		}
		
	}
	
	/**
	 * Recently, favorite and profile share a guard: a stored user ID equal to "-1" opens the login
	 * screen instead. My page, album, schedule, stylist page and review box open without this
	 * check.
	 */
	private void GoRecently()
	{
		if(ResourceManager.GetInstance().GetPreferenceData().strUserID.compareTo("-1") == 0){
			GoLogin();
		}
		else{
			Intent intent = new Intent();
			intent.setClass(m_Activity, Activity_Recently.class);
			m_Activity.startActivity(intent);
		}
	}
	
	//내팬설
	private void GoFavorit()
	{
		if(ResourceManager.GetInstance().GetPreferenceData().strUserID.compareTo("-1") == 0){
			GoLogin();
		}
		else{
			Intent intent = new Intent();
			intent.setClass(m_Activity, Activity_Favorite.class);
			m_Activity.startActivity(intent);
		}
	}
	
	//프로파일 
	private void GoProfile()
	{
		if(ResourceManager.GetInstance().GetPreferenceData().strUserID.compareTo("-1") == 0){
			GoLogin();	
		}
		else{
			Intent intent = new Intent();
			intent.setClass(m_Activity, Activity_Profile.class);
			m_Activity.startActivity(intent);
		}
	}
	
	//마이페이지
	private void GoMyPage()
	{
		Intent intent = new Intent();
		intent.setClass(m_Activity, Activity_Mypage.class);
		m_Activity.startActivity(intent);
	}
	
	//로그인시작
	private void GoLogin()
	{
		Intent intent = new Intent();
		intent.setClass(m_Activity, Activity_Login.class);
		m_Activity.startActivity(intent);	
	}
	
	//Album 시작 
	private void GoAlbum()
	{
		Intent intent = new Intent();
		intent.setClass(m_Activity, Activity_Album.class);
		m_Activity.startActivity(intent);	
	}
	//MySchedule 시작
	private void GoMySchedule()
	{
		Intent intent = new Intent();
		intent.setClass(m_Activity, Activity_MySchedule.class);
		m_Activity.startActivity(intent);	
	}
	
	//STylist MyPage 
	private void GoStylistMyPage()
	{
		Intent intent = new Intent();
		intent.setClass(m_Activity, Activity_StylistMyPage.class);
		m_Activity.startActivity(intent);	
	}
	
	private void GoReviewBox()
	{
		Intent intent = new Intent();
		intent.setClass(m_Activity, Activity_SalonReviewList.class);
		// The salon ID from the preferences is passed under the "id" key for the review list
		// screen to read.
		intent.putExtra("id", ResourceManager.GetInstance().GetPreferenceData().sSalonID);
		m_Activity.startActivity(intent);	
	}
	
	
	
}
