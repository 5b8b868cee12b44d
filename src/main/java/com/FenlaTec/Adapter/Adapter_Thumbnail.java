/*
 * Wraps one inflated thumbnail view that holds an image and a delete icon, and passes taps on to
 * an onClickEvent delegate. A tap on the image goes straight to onClickThumbnail. A tap on the
 * delete icon first asks for confirmation in an AlertDialog, and only its positive button calls
 * onClickDeleteButton. With no delegate set, a tap does nothing beyond opening that dialog.
 */
package com.FenlaTec.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.FenlaTec.Manager.MultiLanguageManager;
import com.FenlaTec.R;

public class Adapter_Thumbnail implements View.OnClickListener {
    private LayoutInflater m_Inflater;
    private View m_MainView;
    private Activity m_Activity;
    private ImageView m_ImageView;
    private ImageView m_DeleteImageView;
    
    public interface onClickEvent {
        public void onClickThumbnail(ImageView _view);
        public void onClickDeleteButton(ImageView _view);
    }
    
    private onClickEvent m_Delegate;
    
    public Adapter_Thumbnail(Activity _Activity) {
        m_Activity = _Activity;
        m_Inflater = (LayoutInflater)_Activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_MainView = m_Inflater.inflate(R.layout.adapter_thumbnail, null);
        
        m_ImageView = (ImageView)m_MainView.findViewById(R.id.image_thumbnail);
        m_DeleteImageView = (ImageView)m_MainView.findViewById(R.id.image_delete);
        
        // This object listens to both views, and onClick tells them apart by view id.
        m_MainView.findViewById(R.id.image_delete).setOnClickListener(this);
        m_ImageView.setOnClickListener(this);
    }
    
    public View getView() {
        return m_MainView; 
    }
    
    public void setOnClickEvent(onClickEvent _event) {
        m_Delegate = _event;
    }
    
    /**
     * A null bitmap is ignored, so the previous image stays.
     */
    public void setImageBitmap(Bitmap _bitmap) {
        if(_bitmap != null) {
            m_ImageView.setImageBitmap(_bitmap);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.image_thumbnail:
            if(m_Delegate != null) m_Delegate.onClickThumbnail(m_ImageView);
            break;
        case R.id.image_delete:
         MultiLanguageManager Language = MultiLanguageManager.GetInstance();
         // The dialog title and button labels come from text keys 7122, 10001 and 10002.
         new AlertDialog.Builder(m_Activity)
             .setTitle(Language.GetText("7122"))
             .setPositiveButton(Language.GetText("10001"), new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int which) {
                     // Only the confirm button reaches the delegate, and it passes the delete
                     // icon's view.
                     if(m_Delegate != null) m_Delegate.onClickDeleteButton(m_DeleteImageView);
                 }
             })
             .setNegativeButton(Language.GetText("10002"), new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int which) {
                     dialog.dismiss();
                 }
             }).show();
         break;
        }
    }

}
