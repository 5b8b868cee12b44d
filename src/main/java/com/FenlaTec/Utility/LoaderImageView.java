/*
 * A RelativeLayout that shows a bitmap fetched through the framework LoaderManager, with a
 * spinning indicator laid over it while the load runs. Every constructor runs Initialize, which
 * adds the full-size ImageView and prepares a centred 20sp indicator without adding it yet.
 * Callers must call setUrl before the loader starts, because onCreateLoader builds an
 * HttpAsyncImageLoader from mUrl. At that point the indicator is added and starts rotating.
 * onLoadFinished stops and hides it, shows the bitmap and stores it in the DataManager image cache
 * under the same URL.
 */
package com.FenlaTec.Utility;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.FenlaTec.Animation.Animation_Rotate;
import com.FenlaTec.Manager.DataManager;
import com.FenlaTec.R;

public class LoaderImageView extends RelativeLayout implements
        LoaderManager.LoaderCallbacks<Bitmap> {

    /**
     * Kept from construction so the indicator ImageView can be built with the same context as the
     * main image.
     */
    private Context         m_Context;
    private ImageView       m_ImageView;
    /**
     * Built in Initialize but only attached to this layout in onCreateLoader.
     */
    private ImageView       m_Indicator;
    /**
     * Null until setUrl is called; it is used both as the loader's source and as the cache key.
     */
    private String          mUrl;
    private Animation_Rotate    m_Rotate;

    public LoaderImageView(Context context) {
        super(context);
        Initialize(context);
    }

    public LoaderImageView(Context context, AttributeSet attrs){
        super(context, attrs);
        Initialize(context);
    }

    public LoaderImageView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        Initialize(context);
    }

    private void Initialize(Context _Context)
    {
        m_Context = _Context;
        m_ImageView = new ImageView(_Context);
        m_ImageView.setLayoutParams( new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
        this.addView( m_ImageView );

        m_Indicator = new ImageView(m_Context);
        m_Indicator.setImageResource(R.drawable.img_loading);
        // The one-argument sp2px resolves scaledDensity through the application instance, so the
        // indicator size follows the system font scale.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(Utitlity.sp2px( 20 ), Utitlity.sp2px( 20 ));
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        m_Indicator.setLayoutParams( param );
        m_Indicator.setVisibility(VISIBLE);
		// The rotation wraps the indicator here but is started only when a load begins.
		m_Rotate = new Animation_Rotate(m_Indicator);
    }

    // URL設定
    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public Loader<Bitmap> onCreateLoader(int id, Bundle args) {

        this.addView(m_Indicator);
        // Deferred through post so the animation starts from the UI message queue after the
        // indicator has just been added.
        m_Indicator.post(new Runnable() {
            @Override
            public void run() {
                m_Rotate.SetDuration(500);
                m_Rotate.startAnim();
            }
        });

        return new HttpAsyncImageLoader(getContext(), mUrl);
    }

    @Override
    public void onLoadFinished(Loader<Bitmap> loader, Bitmap data) {

        // Guards the stop call; the field is assigned in Initialize, which every constructor runs.
        if (m_Rotate != null) {
			m_Rotate.stop();
		}

        m_Indicator.setVisibility(View.GONE);
        m_ImageView.setImageBitmap(data);

        // Loadが終わったら画像をキャッシュする
        DataManager.GetInstance().AddImageCache(mUrl, data);

    }

    /**
     * Nothing is cleared on reset, so the last bitmap stays in the ImageView.
     */
    @Override
    public void onLoaderReset(Loader<Bitmap> loader) {

    }

    // ImageViewを返す
    public ImageView GetImageView() {
        return m_ImageView;
    }

}
