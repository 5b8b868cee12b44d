/*
 * Builds one schedule block view for a StSchedule, inflated once in the constructor and returned
 * by getView. setData writes the customer name and time range into the text, then sizes and places
 * the block. The block's height follows the booking's length in minutes and its top margin follows
 * the start time, both scaled by dp2px(40).
 */
package com.FenlaTec.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.FenlaTec.R;
import com.FenlaTec.Structure.StSchedule;
import com.FenlaTec.Utility.Utitlity;

public class Adapter_Schedule implements View.OnClickListener {

	private LayoutInflater 	m_Inflater;
	private View 			m_MainView;
	private StSchedule 		m_stSchedule;
	private Activity 		m_Activity;
	    
	public interface onClickEvent {
		public void onClickThumbnail(ImageView _view);
	    public void onClickDeleteButton(ImageView _view);
	}
	
	private onClickEvent m_Delegate;
	
	public Adapter_Schedule(Activity _Activity) {
	    m_Activity = _Activity;
	    m_Inflater = (LayoutInflater)_Activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // Inflated with no parent, so the layout params set in setData decide the block's size and
	    // position.
	    m_MainView = m_Inflater.inflate(R.layout.adapter_schedule, null);
	}
	
	public View getView() {
	    return m_MainView; 
	}
	
	public void setData(StSchedule _stData) {
	    m_stSchedule = _stData;
	    
	    TextView textView = (TextView)m_MainView.findViewById(R.id.text);
	    textView.setText(" " + _stData.strCustomerName + "  (" + _stData.strStartTime+ "〜" + _stData.strEndTime + ")");
	    
	    // "HH:mm" becomes minutes since midnight, e.g. "09:30" gives 570. A part that is not
	    // digits throws NumberFormatException.
	    String[] strStart = _stData.strStartTime.split(":");
	    String[] strEnd   = _stData.strEndTime.split(":");
	    // A time without a colon leaves a one-element array, and index 1 then throws
	    // ArrayIndexOutOfBoundsException.
	    Integer sStartTime = Integer.parseInt(strStart[0]) * 60 + Integer.parseInt(strStart[1]);
	    Integer sEndTime   = Integer.parseInt(strEnd[0]) * 60 + Integer.parseInt(strEnd[1]);
	    
	    // abs keeps the height positive when the end comes before the start. For 09:30 to 11:00
	    // the value is 660 − 570 = 90, which scales to 0.015 × dp2px(40).
	    Integer sTime = Math.abs(sEndTime - sStartTime);
	    // The float division keeps fractions, and the int cast then truncates toward zero.
	    sTime = (int)(sTime / 6000.0f * Utitlity.dp2px(40));
	    
	    // These are RelativeLayout params, so the height and margin take effect when the view is
	    // placed in a RelativeLayout.
	    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, sTime.intValue() );
	    // The top margin for 570 is (570 + 1200) / 6000 = 0.295 × dp2px(40).
	    Integer sStartPos = (int)((sStartTime + 1200) / 6000.0f * Utitlity.dp2px(40));
	    param.setMargins( 0, sStartPos.intValue(), 0, 0 );
	    m_MainView.setLayoutParams( param );
	}
	
	public void setOnClickEvent(onClickEvent _event) {
	    m_Delegate = _event;
	}

	@Override
	public void onClick(View v) {
	    
	}
}
