/*
 * Full-screen, transparent, title-less loading screen with a spinning indicator. It closes itself
 * after 5 seconds, returning RESULT_OK with the finish code in a "ResultValue" extra, and it
 * ignores key presses while shown.
 */
package com.FenlaTec.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.FenlaTec.Animation.Animation_Rotate;
import com.FenlaTec.R;

public class Activity_LoadingDialog extends FragmentActivity
{
	/**
	 * Value sent back in the "ResultValue" extra when the timed close fires.
	 */
	public static final int c_sLoadingFinish = 99999;
	
	private Activity m_Activity;
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
		// Window features must be requested before setContentView, which is why this comes first.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_loadingdialog);		
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		// The runnable fires 5000 ms later on the main thread, after onCreate has returned and
		// m_Activity is set.
		new Handler().postDelayed(new Runnable(){
			public void run(){
				Intent intent = new Intent();
				m_Activity.setResult(Activity.RESULT_OK, intent);
                intent.putExtra("ResultValue", c_sLoadingFinish);
				m_Activity.finish();
			}
		}, 5000);
		
    	super.onCreate(savedInstanceState);
    	m_Activity = this;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
    	super.onWindowFocusChanged(hasFocus);
    	
    	// A new rotation of 500 ms per turn is started on every window focus change.
    	View indicator = findViewById(R.id.image_Indicator);
    	Animation_Rotate anim = new Animation_Rotate(indicator);
    	anim.SetDuration(500).startAnim();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	// 加载中不响应任何按键
    	return false;
    }
}
