/*
 * Turns each List<StNewsInfo> into one horizontal row with one item per entry, sharing the row's
 * width equally. Each item shows title, day and an image loaded through DataManager's image cache,
 * and stores the entry's URL in its tag. Tapping an item opens Activity_NewsDetail with that URL
 * through m_Activity. SetActivity must therefore be called before any item is tapped, since the
 * constructor's context is used only for the inflater.
 */
package com.FenlaTec.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.FenlaTec.Activity.Activity_NewsDetail;
import com.FenlaTec.Manager.DataManager;
import com.FenlaTec.R;
import com.FenlaTec.Structure.StNewsInfo;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

/**
 * List adapter for news rows of one to three items side by side. Tapping an item opens its page
 * through the activity given by SetActivity.
 */
public class Adapter_News extends ArrayAdapter<List<StNewsInfo>> implements View.OnClickListener {
    private LayoutInflater m_Inflater;
    /**
     * Null until SetActivity runs; onClick uses it both as the intent's context and to start the
     * activity.
     */
    private Activity m_Activity;

    public Adapter_News(Context context, List<List<StNewsInfo>> objects) {
        super(context, R.layout.adapter_news, objects);

        m_Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void SetActivity(Activity _Activity) {
        m_Activity = _Activity;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows differ in item count, so a reused row is emptied and refilled.
        LinearLayout row = (null == convertView) ? new LinearLayout(getContext()) : (LinearLayout)convertView;
        // A row that showed three items and now shows two would otherwise hold five.
        row.removeAllViews();

        for (StNewsInfo stData : getItem(position)) {
            // The row is given as parent so the item's layout attributes resolve, but it is
            // attached only by addView below.
            View item = m_Inflater.inflate(R.layout.adapter_news, row, false);

            ((TextView)item.findViewById(R.id.text_title)).setText(stData.strTitle);
            ((TextView)item.findViewById(R.id.text_day)).setText(stData.strDay);

            NetworkImageView image = (NetworkImageView)item.findViewById(R.id.image);
            // The placeholder shows while loading and again if the load fails.
            image.setDefaultImageResId(R.drawable.nowprinting);
            image.setErrorImageResId(R.drawable.nowprinting);
            image.setImageUrl(stData.strImageURL, DataManager.GetInstance().GetImageCash());

            // The tag carries the page URL to onClick.
            item.setTag(stData.strURL);
            // The adapter serves as the listener for all items; only the tag tells them apart.
            item.setOnClickListener(this);

            // Width 0 with weight 1 splits the row evenly: three items take a third each, a single
            // item takes the full width.
            row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }

        return row;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The cast holds because strURL is the only tag this adapter sets on items.
        intent.putExtra("url", (String)v.getTag());
        intent.setClass(m_Activity, Activity_NewsDetail.class);
        m_Activity.startActivity(intent);
    }
}
