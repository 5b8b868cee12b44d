/*
 * Hosts the salon detail page and sets its header and favourite state from the same detail reply.
 * onCreate loads Fragment_SalonDetail into the recycler_view container and sets this activity as
 * its delegate, so the fragment's detail response also arrives in onSuccess here. That reply sets
 * the collapsing title, the header image, m_bFavorite and the button icon. A tap sends the
 * opposite state through a separate API_Salon, whose own anonymous callback updates the flag and
 * icon only after the server accepts. A failed detail load leaves the defaults in place.
 */
package com.FenlaTec.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.FenlaTec.API.API_Salon;
import com.FenlaTec.API.HTTPConection;
import com.FenlaTec.Custom.CustomJsonObject;
import com.FenlaTec.Fragment.Fragment_SalonDetail;
import com.FenlaTec.Manager.DataManager;
import com.FenlaTec.Manager.MultiLanguageManager;
import com.FenlaTec.R;
import com.FenlaTec.Structure.StSalonInfo;
import com.android.volley.toolbox.NetworkImageView;

/**
 * Salon detail screen with a collapsing header image and a favorite toggle button; the page
 * itself is Fragment_SalonDetail, which reads the same "id" extra.
 */
public class Activity_Salon_Detail2 extends AppCompatActivity implements HTTPConection.ResponseCallback, View.OnClickListener
{
    /**
     * The anonymous callback in onClick uses this as the Toast context.
     */
    private AppCompatActivity m_Activity;
    private FloatingActionButton m_ButtonFavorite;
    private Fragment_SalonDetail m_FragmentDetail;

    /**
     * Starts false and is overwritten by the detail reply's bIsGood. onClick reads it to choose
     * which state to request.
     */
    private boolean m_bFavorite;

    private int m_sSalonID;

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

        // A missing id becomes 0, and that same value is used for the favourite request.
        m_sSalonID = getIntent().getIntExtra("id", 0);

        m_FragmentDetail = new Fragment_SalonDetail();
        // The fragment passes its detail response on to this activity before filling its fields.
        m_FragmentDetail.delegate = this;
        FragmentManager manager = getSupportFragmentManager();
        // replace swaps out anything already in the container, so only one detail page is shown.
        manager.beginTransaction().replace(R.id.recycler_view, m_FragmentDetail).commit();

        // Until the detail reply arrives the flag stays false, so a tap before then asks to turn
        // the favourite on.
        m_bFavorite = false;
        m_ButtonFavorite = (FloatingActionButton)findViewById(R.id.favorite_button);
        m_ButtonFavorite.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar's up arrow, enabled above, closes this screen.
        if (android.R.id.home == item.getItemId())
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSuccess(HTTPConection.StResponseData _stData, HTTPConection _api)
    {
        // The salon's fields are read from the reply's "shop" object.
        StSalonInfo stSalon = new StSalonInfo(new CustomJsonObject(_stData.m_strResult).getJSONObject("shop"));

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout)findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(stSalon.strName);
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);
        collapsingToolbarLayout.setExpandedTitleColor(Color.WHITE);

        // Only the first image is shown; an empty list leaves the placeholder.
        NetworkImageView image = (NetworkImageView)findViewById(R.id.image_header);
        // The placeholder is set for both loading and error, so a failed download looks the same
        // as having no image.
        image.setDefaultImageResId(R.drawable.nowprinting);
        image.setErrorImageResId(R.drawable.nowprinting);
        if (null != stSalon.strImageURLList && 0 != stSalon.strImageURLList.size())
        {
            image.setImageUrl(stSalon.strImageURLList.get(0), DataManager.GetInstance().GetImageCash());
        }

        m_bFavorite = stSalon.bIsGood;
        // The icon follows the flag, so it shows the state the next tap will reverse.
        m_ButtonFavorite.setImageResource(m_bFavorite ? R.drawable.btn_favorite_on : R.drawable.btn_favorite_off);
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
        API_Salon api = new API_Salon();
        api.SetDelegate(new HTTPConection.ResponseCallback()
        {
            // Sets the requested state only after the server accepts the change.
            public void onSuccess(HTTPConection.StResponseData _stData, HTTPConection _api)
            {
                MultiLanguageManager language = MultiLanguageManager.GetInstance();
                m_bFavorite = bFavorite;
                // Text 7081 is shown when the favourite is turned off and 7082 when it is turned
                // on, and the icon changes to match.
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
                // On failure neither m_bFavorite nor the icon changes, so the button keeps showing
                // the last confirmed state.
                MultiLanguageManager language = MultiLanguageManager.GetInstance();
                Toast.makeText(m_Activity, language.GetText("7056"), Toast.LENGTH_SHORT).show();
            }

            public void onConnectionEnd(HTTPConection.StResponseData _stData, HTTPConection _api)
            {
            }
        });
        // Requests the opposite of the current state.
        api.UpdateFavorite(m_sSalonID, bFavorite);
    }
}
