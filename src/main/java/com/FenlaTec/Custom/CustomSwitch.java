/*
 * A two-state switch view that stacks an on image and an off image, both filling the layout, and
 * shows only one at a time. Each click flips m_bON and swaps which image is visible. The onTouch
 * handler gives pressed feedback by tinting the background.
 */
package com.FenlaTec.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.FenlaTec.R;

public class CustomSwitch extends RelativeLayout implements OnTouchListener, OnClickListener{
	
	private ImageView m_ImageSwitchON = null;
	private ImageView m_ImageSwitchOFF = null;
	/**
	 * Starts true, matching the initial state where the on image is visible and the off image is
	 * GONE.
	 */
	private boolean m_bON = true;
	private int m_sDefaultColor = 0xffffff;
	
	public CustomSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		Initialize(context, attrs);
	}
	
	private void Initialize(Context _context, AttributeSet attrs)
	{	
		m_ImageSwitchON = new ImageView( _context );
		m_ImageSwitchON.setImageResource( R.drawable.switch_on );
		
		m_ImageSwitchOFF = new ImageView( _context );
		m_ImageSwitchOFF.setImageResource( R.drawable.switch_off );
		m_ImageSwitchOFF.setVisibility( View.GONE );
		
		// One params object makes both images fill the parent, so they overlap exactly and
		// visibility alone decides which one shows.
		RelativeLayout.LayoutParams params = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT );
		
		m_ImageSwitchON.setLayoutParams( params );
		m_ImageSwitchOFF.setLayoutParams( params );
		addView( m_ImageSwitchON );
		addView( m_ImageSwitchOFF );
		
		this.setOnClickListener( this );
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN :
				setBackgroundColor( 0xFFACACAC );
				break;
			case MotionEvent.ACTION_UP :
			case MotionEvent.ACTION_CANCEL :
			case MotionEvent.ACTION_OUTSIDE :
				setBackgroundColor( m_sDefaultColor );
				break;
		}
		
		// Passing the event on to onTouchEvent keeps normal click handling, so onClick still fires
		// on release; returning true consumes the event.
		super.onTouchEvent( event );
		return true;
	}

	@Override
	public void onClick(View v) {
		m_bON = !m_bON;
		
		if ( m_bON ) {
			m_ImageSwitchON.setVisibility( View.VISIBLE );
			m_ImageSwitchOFF.setVisibility( View.GONE );
		} else {
			m_ImageSwitchON.setVisibility( View.GONE );
			m_ImageSwitchOFF.setVisibility( View.VISIBLE );
		}
		
	}
	
}
