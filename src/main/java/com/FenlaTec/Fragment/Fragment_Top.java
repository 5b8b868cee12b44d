/*
 * Builds the top screen. onCreateView fills three horizontal rows of recommendation images from
 * the recommend list held by DataManager, choosing entries by their recommend type, and links
 * three fixed images to the salon list and the news tab. Each recommendation image loads its
 * picture through Volley using DataManager's shared image cache. When tapped, it opens the salon,
 * hair style or stylist detail screen for the id stored in its tag. From onAttach until onDetach,
 * a handler loop slides the ad strip sideways a little at a time.
 */
package com.FenlaTec.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.FenlaTec.API.HTTPConection;
import com.FenlaTec.Activity.Activity_HairStyle_Detail;
import com.FenlaTec.Activity.Activity_Main;
import com.FenlaTec.Activity.Activity_SalonList;
import com.FenlaTec.Activity.Activity_Salon_Detail2;
import com.FenlaTec.Activity.Activity_Stylist_Detail;
import com.FenlaTec.Manager.DataManager;
import com.FenlaTec.R;
import com.FenlaTec.Structure.StRecommend;
import com.FenlaTec.Utility.Utitlity;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

public class Fragment_Top extends Fragment_Base implements View.OnClickListener,HTTPConection.ResponseCallback
{
    /**
     * Set in onCreateView; the scroll loop starts in onAttach, before any view exists, so it
     * checks this field for null on each tick.
     */
    private HorizontalScrollView m_AdScrollView;
    private LinearLayout m_LayoutSalonList;
    private LinearLayout m_LayoutAd;
    /**
     * Created in onAttach and needed again in onDetach to cancel the pending post.
     */
    private Handler m_Handler;
    private Runnable m_Runnable;

    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // The handler runs on the main thread, so the runnable can touch views directly. The loop
        // runs while the fragment is attached; onDetach removes it and the next attach starts a
        // new one.
        m_Handler = new Handler();
        m_Runnable = new Runnable()
        {
            public void run()
            {
                if(m_AdScrollView == null)
                {
                    // Until onCreateView has assigned the scroll view, the loop only reschedules
                    // itself to check again in 300 ms.
                    m_Handler.postDelayed(m_Runnable, 300);
                    return ;
                }

                // Each tick moves the strip 2 px to the right; with the 50 ms delay below that
                // comes to about 40 px per second. HorizontalScrollView clamps scrollTo at the end
                // of its content, so the strip stops there.
                m_AdScrollView.scrollTo(m_AdScrollView.getScrollX() + 2, 0);
                int size = m_AdScrollView.getWidth();
                int size_2 = size - (20 * m_LayoutAd.getChildCount());

                if(m_AdScrollView.getScrollX() > size_2)
                {
                }
                m_Handler.postDelayed(m_Runnable, 50);
            }
        };
        // The first tick runs 300 ms after attach.
        m_Handler.postDelayed(m_Runnable, 300);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_top, container, false);

        // 広告
        m_LayoutAd = (LinearLayout) view.findViewById(R.id.Layout_Banner);
        Add_Banner(m_LayoutAd);



        // おすすめスタイリスト
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.Layout_RecommendStylist);
        AddStylist(layout);

        // おすすめヘア
        layout = (LinearLayout) view.findViewById(R.id.Layout_RecommendHairStyle);
        AddHairStyle(layout);

        // おすすめサロン
        m_LayoutSalonList = (LinearLayout) view.findViewById(R.id.Layout_RecommendSalon);
        AddSalon(m_LayoutSalonList);

        // 広告
        m_AdScrollView = (HorizontalScrollView)view.findViewById(R.id.Layout_Ad);

        // 設定
        view.findViewById(R.id.imageView6).setOnClickListener(this);
        view.findViewById(R.id.imageView4).setOnClickListener(this);
        view.findViewById(R.id.imageView3).setOnClickListener(this);

        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Removing the pending runnable ends the loop, because each tick only continues by posting
        // itself again.
        m_Handler.removeCallbacks(m_Runnable);
    }

    private void Add_Banner(LinearLayout _Layout)
    {
    }

    private void AddStylist(LinearLayout _Layout)
    {
        // Each of the three row builders reads the same list again and keeps only entries whose
        // type string matches; an empty list or no match leaves that row with no images.
        List<StRecommend> stDataList = DataManager.GetInstance().GetRecommendList();

        for(StRecommend stData : stDataList)
        {
            // compareTo returning 0 means an exact, case-sensitive match with the type string.
            if(stData.strRecommendType.compareTo("stylist_lists") == 0)
            {
                SetImageView(stData,_Layout);
            }
        }
    }

    private void AddHairStyle(LinearLayout _Layout)
    {
        List<StRecommend> stDataList = DataManager.GetInstance().GetRecommendList();

        for(StRecommend stData : stDataList)
        {
            if(stData.strRecommendType.compareTo("hair_lists") == 0)
            {
                SetImageView(stData,_Layout);
            }
        }
    }

    private void AddSalon(LinearLayout _Layout)
    {
        List<StRecommend> stDataList = DataManager.GetInstance().GetRecommendList();

        for(StRecommend stData : stDataList)
        {
            if(stData.strRecommendType.compareTo("salon_lists") == 0)
            {
                SetImageView(stData,_Layout);
            }
        }
    }

    private void SetImageView(final StRecommend _stData,LinearLayout _Layout)
    {
        NetworkImageView image = new NetworkImageView(getActivity());
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);


        LinearLayout.LayoutParams params;
        // Salon images get a wider 280 by 170 box, while stylist and hair images get a taller 160
        // by 220 box. All sizes go through Utitlity.sp2px, with a margin of 10 on the left and
        // right.
        if(_stData.strRecommendType.compareTo("salon_lists") == 0)
            params = new LinearLayout.LayoutParams(Utitlity.sp2px(280), Utitlity.sp2px(170));
        else
            params = new LinearLayout.LayoutParams(Utitlity.sp2px(160), Utitlity.sp2px(220));

        params.setMargins(Utitlity.sp2px(10),0,Utitlity.sp2px(10),0);
        // The id travels in the view tag and is turned back into an int on tap through toString
        // and Integer.parseInt, so it must print as a plain integer.
        image.setTag(_stData.sID);

        image.setLayoutParams(params);
        image.setErrorImageResId(R.drawable.nowprinting);
        // The same nowprinting drawable shows while the image loads and when the load fails.
        image.setDefaultImageResId(R.drawable.nowprinting);
        image.setImageUrl(_stData.strImageURL, DataManager.GetInstance().GetImageCash());
        image.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                // Any type other than salon or hair, not only the stylist type, falls to the
                // stylist detail screen.
                if (_stData.strRecommendType.compareTo("salon_lists") == 0)
                {
                    intent.setClass(getActivity(), Activity_Salon_Detail2.class);
                    intent.putExtra("id", Integer.parseInt(v.getTag().toString()));
                    getActivity().startActivity(intent);
                }
                else if (_stData.strRecommendType.compareTo("hair_lists") == 0)
                {
                    intent.setClass(getActivity(), Activity_HairStyle_Detail.class);
                    intent.putExtra("id", Integer.parseInt(v.getTag().toString()));
                    getActivity().startActivity(intent);
                }
                else
                {
                    intent.setClass(getActivity(), Activity_Stylist_Detail.class);
                    intent.putExtra("id", Integer.parseInt(v.getTag().toString()));
                    getActivity().startActivity(intent);

                }
            }
        });
        _Layout.addView(image);

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.imageView6:
            {
                Intent intent = new Intent();
                intent.setClass(getActivity(),Activity_SalonList.class);
                getActivity().startActivity(intent);
            }
                break;
            // Both images switch the host's tab. The cast requires the hosting activity to be
            // Activity_Main, and the tab key comes from Class.toString, which includes the "class
            // " prefix.
            case R.id.imageView4:
            case R.id.imageView3:
                ((Activity_Main) getActivity()).ChangeTab(Fragment_News.class.toString());
                break;
        }
    }

    @Override
    public void onSuccess(HTTPConection.StResponseData _stData, HTTPConection _api)
    {
    }

    @Override
    public void onFailed(HTTPConection.StResponseData _stData, HTTPConection _api)
    {

    }

    @Override
    public void onConnectionEnd(HTTPConection.StResponseData _stData, HTTPConection _api)
    {

    }
}
