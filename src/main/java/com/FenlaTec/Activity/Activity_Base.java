/*
 * Base activity that gives each screen one shared progress dialog and sets the same closing
 * animation on every finish.
 */
package com.FenlaTec.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.FenlaTec.Custom.CustomDialogFragment;
import com.FenlaTec.R;

public class Activity_Base extends FragmentActivity {
	/**
	 * One dialog per activity, reused by ShowDialog, which creates a new one only if this field is
	 * null.
	 */
	protected CustomDialogFragment m_Dialog = new CustomDialogFragment();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void ShowDialog(){
		if(null == m_Dialog) {
			m_Dialog = new CustomDialogFragment();
		}
		
		m_Dialog.show(getSupportFragmentManager(), "");
	}
	
	protected void DismissDialog(){
		if(null != m_Dialog){
			m_Dialog.dismiss();
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		
		// Runs after every finish in the subclasses, giving them all the same slide transition.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
