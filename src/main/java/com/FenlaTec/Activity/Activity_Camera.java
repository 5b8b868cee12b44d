/*
 * Shows the profile layout and adds no behaviour beyond Activity_Base.
 */
package com.FenlaTec.Activity;

import android.os.Bundle;

import com.FenlaTec.R;

public class Activity_Camera extends Activity_Base{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_profile);
	}

}
