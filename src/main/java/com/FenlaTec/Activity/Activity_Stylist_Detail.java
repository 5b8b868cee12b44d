/*
 * Shows one stylist's details: the ID comes from the "id" extra, a Fragment_StylistDetail fills
 * the scrolling content, and onSuccess parses a stylist reply to set the collapsing title, the
 * header image and the favorite button. Tapping the button sends a favorite update for the
 * opposite of the current state. Its own callback then changes the flag and icon only when the
 * server accepts. The header image is scaled to the display width once when the reply arrives and
 * again two seconds later.
 */
package com.FenlaTec.Activity;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.FenlaTec.API.API_Stylist;
import com.FenlaTec.API.HTTPConection;
import com.FenlaTec.Custom.CustomJsonObject;
import com.FenlaTec.Fragment.Fragment_StylistDetail;
import com.FenlaTec.Manager.DataManager;
import com.FenlaTec.Manager.MultiLanguageManager;
import com.FenlaTec.R;
import com.FenlaTec.Structure.StStylist;
import com.android.volley.toolbox.NetworkImageView;

public class Activity_Stylist_Detail extends AppCompatActivity implements HTTPConection.ResponseCallback, View.OnClickListener
{
    private AppCompatActivity m_Activity;
    private FloatingActionButton m_ButtonFavorite;
    private NetworkImageView m_Image;
    private Fragment_StylistDetail m_FragmentDetail;

    /**
     * Favorite state last confirmed by a reply; it is set from bIsGood in onSuccess and changed by
     * the favorite callback, never by the tap itself.
     */
    private boolean m_bFavorite;

    /**
     * Defaults to 0 when the intent carries no "id" extra; Activity_Stylistlist puts the tapped
     * stylist's sNo there.
     */
    private int m_sStylistID;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stylist_detail2);

        m_Activity = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        m_sStylistID = getIntent().getIntExtra("id", 0);

        initRecyclerView();

        m_bFavorite = false;
        m_ButtonFavorite = (FloatingActionButton)this.findViewById(R.id.favorite_button);
        m_ButtonFavorite.setOnClickListener(this);
    }
    private void initRecyclerView()
    {
        m_FragmentDetail = new Fragment_StylistDetail();
        // The fragment gets this activity as its delegate; onSuccess here reads any reply that
        // reaches it as a stylist object, without checking which request sent it.
        m_FragmentDetail.m_Delegate = this;
        FragmentManager manager = getSupportFragmentManager();
        manager.beginTransaction().replace(R.id.recycler_view, m_FragmentDetail).commit();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result;

        // The toolbar's up arrow just finishes the activity, returning to whichever screen started
        // it.
        if (android.R.id.home == item.getItemId())
        {
            finish();
            result = true;
        }
        else
        {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
    @Override
    public void onSuccess(HTTPConection.StResponseData _stData, HTTPConection _api)
    {
        CustomJsonObject RootObj = new CustomJsonObject(_stData.m_strResult);

        StStylist stStylist = new StStylist(RootObj);

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout)findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(stStylist.strName);
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);
        collapsingToolbarLayout.setExpandedTitleColor(Color.WHITE);

        m_Image = (NetworkImageView)findViewById(R.id.image_header);

        // The same placeholder shows while the image loads and when loading fails.
        m_Image.setDefaultImageResId(R.drawable.nowprinting);
        m_Image.setErrorImageResId(R.drawable.nowprinting);

        m_Image.setImageUrl(stStylist.strImageURL, DataManager.GetInstance().GetImageCash());
        // Scaling runs twice, now and after two seconds, because the network image may not have
        // replaced the placeholder yet when the first pass measures the drawable.
        setImageView(stStylist.strImageURL, m_Image);
        //2秒後に再描画
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                setImageView(stStylist.strImageURL, m_Image);
            }
        }, 2000);    // 時間指定

        m_bFavorite = stStylist.bIsGood;

        if(!m_bFavorite)
        {
            m_ButtonFavorite.setImageResource(R.drawable.btn_favorite_off);
        }
        else
        {
            m_ButtonFavorite.setImageResource(R.drawable.btn_favorite_on);
        }
    }

    @Override
    public void onFailed(HTTPConection.StResponseData _stData, HTTPConection _api)
    {

    }

    @Override
    public void onConnectionEnd(HTTPConection.StResponseData _stData, HTTPConection _api)
    {

    }

    @Override
    public void onClick(View v)
    {
        // The requested state, so a second tap before the first reply sets the same state.
        final boolean bFavorite = !m_bFavorite;
        API_Stylist api = new API_Stylist();
        api.SetDelegate(new HTTPConection.ResponseCallback()
        {
            // Sets the requested state only after the server accepts the change, so a failed request
            // leaves icon and flag unchanged.
            public void onSuccess(HTTPConection.StResponseData _stData, HTTPConection _api)
            {
                MultiLanguageManager language = MultiLanguageManager.GetInstance();
                m_bFavorite = bFavorite;
                if(!m_bFavorite)
                {
                    Toast.makeText(m_Activity, language.GetText("7081"), Toast.LENGTH_SHORT).show();
                    m_ButtonFavorite.setImageResource(R.drawable.btn_favorite_off);
                }
                else
                {
                    Toast.makeText(m_Activity, language.GetText("7082"), Toast.LENGTH_SHORT).show();
                    m_ButtonFavorite.setImageResource(R.drawable.btn_favorite_on);
                }
            }

            public void onFailed(HTTPConection.StResponseData _stData, HTTPConection _api)
            {
                MultiLanguageManager language = MultiLanguageManager.GetInstance();
                Toast.makeText(m_Activity, language.GetText("7056"), Toast.LENGTH_SHORT).show();
            }

            public void onConnectionEnd(HTTPConection.StResponseData _stData, HTTPConection _api)
            {
            }
        });
        api.UpdateFavorite(m_sStylistID, bFavorite);
    }

    /**
     * Scales the image by the same factor on both axes so that the current drawable's width fills
     * the display width: with a 1080-pixel display and a 540-pixel drawable, the factor is 2.0 and
     * the aspect ratio is kept.
     */
    private void setImageView(String strURL, NetworkImageView image){

        //画像のサイズをチェック（幅と高さを取得）
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(strURL, options);

        //画像の縮小比を計算
        float x = image.getDrawable().getBounds().width();

        //表示域のサイズを取得
        Display disp = getWindowManager().getDefaultDisplay();

        //画像サイズを変更
        float scaleX = disp.getWidth() / x;
        Matrix m = image.getImageMatrix ();
        // Resetting first makes each call set an absolute scale, so the delayed second call does
        // not multiply onto the first.
        m.reset ();
        m.postScale(scaleX, scaleX);
        image.setImageMatrix(m);
        image.invalidate();
    }
}
