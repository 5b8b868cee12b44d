/*
 * Binds each StCouponInfo to a row of seven text fields. A row is inflated only when the list has
 * none to recycle; its view lookups are then done once and kept in a ViewHolder on the row's tag,
 * and later calls read the holder back. Title, category and detail are shown as stored, while the
 * price and the last three fields go through MultiLanguageManager with a text ID.
 */
package com.FenlaTec.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.FenlaTec.Manager.MultiLanguageManager;
import com.FenlaTec.R;
import com.FenlaTec.Structure.StCouponInfo;

import java.util.List;

/**
 * List adapter for a salon's coupons. It keeps its view lookups in a ViewHolder stored in the
 * row's tag.
 */
public class Adapter_CouponInfo extends ArrayAdapter<StCouponInfo> {
    /**
     * Fetched once in the constructor from the context's system service and reused for every row.
     */
    private LayoutInflater m_Inflater;

    /**
     * One holder per inflated row; it lives as long as that row view.
     */
    private class ViewHolder
    {
        TextView text_title;
        TextView text_category;
        TextView text_detail;
        TextView text_price;
        TextView text_presentation;
        TextView text_deadline;
        TextView text_conditions;
    }

    public Adapter_CouponInfo(Context context, List<StCouponInfo> objects) {
        // The list is handed to ArrayAdapter, whose getItem and getCount serve this adapter.
        super(context, R.layout.adapter_couponinfo, objects);

        m_Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means the ListView has no recycled row to offer.
        if (null == convertView)
        {
            convertView = m_Inflater.inflate(R.layout.adapter_couponinfo, null);

            holder = new ViewHolder();
            holder.text_title        = (TextView)convertView.findViewById(R.id.text_title);
            holder.text_category     = (TextView)convertView.findViewById(R.id.text_category);
            holder.text_detail       = (TextView)convertView.findViewById(R.id.text_detail);
            holder.text_price        = (TextView)convertView.findViewById(R.id.text_price);
            holder.text_presentation = (TextView)convertView.findViewById(R.id.text_presentation);
            holder.text_deadline     = (TextView)convertView.findViewById(R.id.text_deadline);
            holder.text_conditions   = (TextView)convertView.findViewById(R.id.text_conditions);

            // The tag is the only link from a reused row back to its holder.
            convertView.setTag(holder);
        }
        else
        {
            // Recycled rows come only from this getView, so the tag is always a ViewHolder.
            holder = (ViewHolder)convertView.getTag();
        }

        StCouponInfo stData = getItem(position);
        MultiLanguageManager language = MultiLanguageManager.GetInstance();

        // Every field is set on each call, so a recycled row keeps nothing from the coupon it
        // showed before.
        holder.text_title.setText(stData.strTitle);
        holder.text_category.setText(stData.strCategory);
        holder.text_detail.setText(stData.strDetail);
        // %,d adds grouping separators, e.g. 12000 becomes "12,000" in a comma-grouping locale;
        // that text goes to GetText with the ID.
        holder.text_price.setText(language.GetText("9040", String.format("%,d", stData.sPrice)));
        // The last three carry a label in front, e.g. "有効期限：2016/12/31".
        holder.text_presentation.setText(language.GetText("9042", stData.strPresentation));
        holder.text_deadline.setText(language.GetText("9043", stData.strExpire));
        holder.text_conditions.setText(language.GetText("9044", stData.strConditionOfUse));

        return convertView;
    }
}
