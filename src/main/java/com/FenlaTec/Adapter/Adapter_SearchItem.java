/*
 * Shows StSearchItem rows, each with an optional header, item text, and an on/off pair of check
 * images. When check boxes are enabled, tapping a row's button area flips bIsChecked on the item
 * itself. The choice therefore survives row recycling and can be read back from the list.
 * EnableCheckBox(false) turns this off and hides both images.
 */
package com.FenlaTec.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.FenlaTec.Custom.CustomTextView;
import com.FenlaTec.R;
import com.FenlaTec.Structure.StSearchItem;

import java.util.List;

public class Adapter_SearchItem extends ArrayAdapter<StSearchItem> {
    private LayoutInflater m_Inflater;
    /**
     * Read on each getView call, so a change affects rows built after it.
     */
    private boolean m_bIsEnableCheckBox = true;
    
    public Adapter_SearchItem(Context context, List<StSearchItem> objects) {
        super(context, R.layout.adapter_searchitem, objects) ;
        
        m_Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public void EnableCheckBox( boolean _bIsEnable ) {
     m_bIsEnableCheckBox = _bIsEnable;   
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view = (null == convertView) ? m_Inflater.inflate(R.layout.adapter_searchitem, null) : convertView;
        
        final StSearchItem stData = getItem(position);

        // Both branches set visibility, because a recycled row may carry the other state.
        if( stData.strHeader == null || stData.strHeader.length() == 0) {
        	view.findViewById(R.id.Text_Header).setVisibility(View.GONE);
        }
        else {
        	view.findViewById(R.id.Text_Header).setVisibility(View.VISIBLE);
        	((CustomTextView)view.findViewById(R.id.Text_Header)).setText(stData.strHeader);
        }
        
        ((CustomTextView)view.findViewById(R.id.Text_Item)).setText(stData.strItem);

        if( true == m_bIsEnableCheckBox ) {
            SetCheckBox(view, stData.bIsChecked);
            view.findViewById(R.id.Layout_Button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The final item is captured, so the toggle writes to the data object rather
                    // than to the row.
                    stData.bIsChecked = !stData.bIsChecked;

                    // v is the tapped Layout_Button, so SetCheckBox looks for the two images
                    // inside it.
                    SetCheckBox(v, stData.bIsChecked);
                }
            });
        }
        else {
        	view.findViewById(R.id.Image_Off).setVisibility(View.GONE);
        	view.findViewById(R.id.Image_On).setVisibility(View.GONE);
        }

        return view;
    }
    
    /**
     * After each call exactly one of the two images is visible.
     */
    private void SetCheckBox(View view, boolean bIsCheck) {
        if( true == bIsCheck ){
            view.findViewById(R.id.Image_Off).setVisibility(View.GONE);
            view.findViewById(R.id.Image_On).setVisibility(View.VISIBLE);
        }
        else {
            view.findViewById(R.id.Image_Off).setVisibility(View.VISIBLE);
            view.findViewById(R.id.Image_On).setVisibility(View.GONE);
        }
    }

}
