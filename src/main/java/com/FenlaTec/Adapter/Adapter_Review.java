/*
 * Fills each row of a review list from a StReviewInfo: reviewer image, name, gender and age, date,
 * comment, and five ratings drawn as star images. getView builds the row and hands each rating to
 * SetRankData, which clears a LinearLayout and refills it through AddRankStar. The adapter is also
 * each row's reply-button listener. onClick reads the review id left in the button's tag, asks
 * API_Salon for the reply, and shows the reply text in a dialog.
 */
package com.FenlaTec.Adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.FenlaTec.API.API_Salon;
import com.FenlaTec.API.HTTPConection;
import com.FenlaTec.Custom.CustomDialogFragment;
import com.FenlaTec.Custom.CustomJsonObject;
import com.FenlaTec.Custom.CustomTextView;
import com.FenlaTec.Manager.DataManager;
import com.FenlaTec.Manager.MultiLanguageManager;
import com.FenlaTec.R;
import com.FenlaTec.Structure.StReviewInfo;
import com.FenlaTec.Utility.Utitlity;
import com.android.volley.toolbox.NetworkImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Adapter_Review extends ArrayAdapter<StReviewInfo> implements View.OnClickListener {
	private LayoutInflater m_Inflater;
	/**
	 * Used to build star ImageViews, to read colors, and as the FragmentActivity that hosts the
	 * reply dialog, so the adapter must be created with a FragmentActivity context for onClick to
	 * show anything.
	 */
	private Context m_Context;
	
	public Adapter_Review(Context context, List<StReviewInfo> objects) {
	    super(context, R.layout.adapter_review, objects) ;
	    
	    m_Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    m_Context  = context;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are reused without a holder, so each field below is looked up and set again on
		// every call; a field left unset would keep a previous review's data.
		View view = (null == convertView) ? m_Inflater.inflate(R.layout.adapter_review, null) : convertView;
	    
	    StReviewInfo stData = getItem(position);

	    NetworkImageView image = (NetworkImageView)view.findViewById(R.id.image);
	    image.setErrorImageResId(R.drawable.nowprinting);
	    image.setDefaultImageResId(R.drawable.nowprinting);
	    // A null or empty URL clears the image view back to the default image.
	    if(stData.strImageURL != null && stData.strImageURL.length() != 0) {
	        // Loads through the shared image cache from DataManager; nowprinting shows while
	        // loading and on error.
	        image.setImageUrl(stData.strImageURL, DataManager.GetInstance().GetImageCash());
	    }
	    else {
	        image.setImageUrl(null, DataManager.GetInstance().GetImageCash());
	    }
	    
	    ((TextView)view.findViewById(R.id.text_name)).setText(stData.strName);;

	    MultiLanguageManager Language = MultiLanguageManager.GetInstance();
	    // An sGender of 0 picks text key "2001", and any other value picks "2000". A recycled
	    // row's text is always replaced.
	    String strSexAge = "(" + (stData.sGender == 0? Language.GetText("2001") : Language.GetText("2000"));

	    // sAge is appended unchanged, so gender 0 and age 25 give "(" + text 2001 + "/25)".
	    strSexAge = strSexAge + "/" + stData.sAge + ")";
	    ((TextView)view.findViewById(R.id.text_sex_age)).setText(strSexAge);

	    // strDate must be eight digits in yyyyMMdd form. It is shown again as year, month and day
	    // with Japanese unit characters. On ParseException, text_time is left empty.
	    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
	    ((TextView)view.findViewById(R.id.text_time)).setText("");
        try {
            Date formatDate = sdf1.parse(stData.strDate);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            String strDate = sdf.format(formatDate);
            ((TextView)view.findViewById(R.id.text_time)).setText(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        
	    ((TextView)view.findViewById(R.id.text_detail)).setText(stData.strComment);
	    
	    // 評価データ
	    SetRankData((LinearLayout)view.findViewById(R.id.layout_rank1),stData.fEvaluation1);
	    SetRankData((LinearLayout)view.findViewById(R.id.layout_rank2),stData.fEvaluation2);
	    SetRankData((LinearLayout)view.findViewById(R.id.layout_rank3),stData.fEvaluation3);
	    SetRankData((LinearLayout)view.findViewById(R.id.layout_rank4),stData.fEvaluation4);
	    SetRankData((LinearLayout)view.findViewById(R.id.layout_rank5),stData.fEvaluation5);

	    // ボタンイベント
	    CustomTextView button_lookreply = (CustomTextView)view.findViewById(R.id.button_lookreply);
	    // The adapter itself is the listener for every row's button, so only the tag tells the
	    // rows apart.
	    button_lookreply.setOnClickListener(this);
	    // The tag carries the row's review id to onClick.
	    button_lookreply.setTag(stData.sID);
	    
	    button_lookreply.setTextColor(m_Context.getResources().getColor(R.color.right_gray));

	    return view;
	}
	
    /**
     * Draws _fRank as stars: one full star for each whole point from 1 to 5, then a half star when
     * the first decimal digit is 5 or more. For 3.5, 35 % 10 = 5, which gives three full stars and
     * a half; for 2.0 the remainder is 0 and only two full stars appear. A value under 1 with a
     * decimal below .5 leaves the layout empty.
     */
    public void SetRankData(LinearLayout _layout, float _fRank) {
        // Clearing first matters because the layout may come from a recycled row that already
        // holds stars.
        _layout.removeAllViews();
        
        float fHalf = _fRank * 10 % 10;
        if( 1 <= _fRank ) {
            AddRankStar( _layout, false );
        }
        if( 2 <= _fRank ) {
            AddRankStar( _layout, false );
        }
        if( 3 <= _fRank ) {
            AddRankStar( _layout, false );
        }
        if( 4 <= _fRank ) {
            AddRankStar( _layout, false );
        }
        if( 5 <= _fRank ) {
            AddRankStar( _layout, false );
        }
        if( 5 <= fHalf ) {
            AddRankStar( _layout, true );
        }
    }
    
    /**
     * The half star is half the width of a full one (8×16 against 16×16). Both sizes pass through
     * Utitlity.sp2px.
     */
    private void AddRankStar( LinearLayout _layout, boolean _bIsHarf ) {
        ImageView imageView = new ImageView( m_Context );
        imageView.setAdjustViewBounds( true );
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        
        if(_bIsHarf == true) {
            imageView.setLayoutParams(new LinearLayout.LayoutParams(Utitlity.sp2px(8), Utitlity.sp2px(16)));
            imageView.setImageResource( R.drawable.rank_half );
        }
        else {
            imageView.setLayoutParams(new LinearLayout.LayoutParams(Utitlity.sp2px(16), Utitlity.sp2px(16)));
            imageView.setImageResource( R.drawable.rank );
        }
        _layout.addView(imageView);
    }

    /**
     * Asks for the tapped review's reply and shows its text in a dialog; a failed request shows
     * the failure toast.
     */
    @Override
    public void onClick(View v) {
        // A new API_Salon and callback are made for each tap, so repeated taps send repeated
        // requests.
        API_Salon api = new API_Salon();
        api.SetDelegate(new HTTPConection.ResponseCallback() {
            @Override
            public void onSuccess(HTTPConection.StResponseData _stData, HTTPConection _api) {
                // The response text is parsed as JSON and only its "comment" field is shown, under
                // the title from text key 9202.
                String strReply = new CustomJsonObject(_stData.m_strResult).getString("comment");
                CustomDialogFragment.newInstance(MultiLanguageManager.GetInstance().GetText("9202"), strReply, false)
                        .show(((FragmentActivity) m_Context).getSupportFragmentManager(), "");
            }

            @Override
            public void onFailed(HTTPConection.StResponseData _stData, HTTPConection _api) {
                Toast.makeText(m_Context, MultiLanguageManager.GetInstance().GetText("7060"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onConnectionEnd(HTTPConection.StResponseData _stData, HTTPConection _api) {
            }
        });
        // The tag is the review id set in getView, cast to Integer here.
        api.GetReviewsRe((Integer) v.getTag());
    }
}
