/*
 * A tab button inflated from button_tab that shows selection by swapping its on and off child
 * views. It starts in the off state with the on view hidden. SetImage supplies the images for both
 * states, and SetSelected switches between them.
 */
package com.FenlaTec.Custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.FenlaTec.R;

public class CustomTabButton extends RelativeLayout{
	
	private View m_Button_on = null;
	private View m_Button_off = null;
	
	private ImageView m_ButtonImage_on = null;
	private ImageView m_ButtonImage_off = null;
	
	public CustomTabButton(Context _Context, String _strText) {
		super(_Context);
		
		LayoutInflater vi = (LayoutInflater)_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vi.inflate(R.layout.button_tab, this);
		
		m_Button_on = findViewById(R.id.Button_on);
		m_Button_off = findViewById(R.id.Button_off);
		m_Button_on.setVisibility(View.GONE);
		
		m_ButtonImage_on = (ImageView) this.findViewById( R.id.Image_ON );
		m_ButtonImage_off = (ImageView) this.findViewById( R.id.Image_OFF );
		
	}
	
	public void SetImage(int _sOnImageID, int _sOffImageID)
	{
		m_ButtonImage_on.setImageResource( _sOnImageID );
		m_ButtonImage_off.setImageResource( _sOffImageID );
	}

	public void SetSelected( boolean _bIsSelected )
	{
		if(true == _bIsSelected)
		{
			m_Button_off.setVisibility(View.GONE);
			m_Button_on.setVisibility(View.VISIBLE);
		}
		else{
			m_Button_off.setVisibility(View.VISIBLE);
			m_Button_on.setVisibility(View.GONE);
		}
		
		// Also updates the view's own selected state, so state-based drawables and isSelected
		// agree with the visible child.
		super.setSelected( _bIsSelected );
	}
}
