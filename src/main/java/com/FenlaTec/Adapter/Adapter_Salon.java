/*
 * Fills salon list rows from StSalonInfo: name, business hours, address, numeric star count, a row
 * of star images, and the first listed photo. Row subviews are cached in a ViewHolder stored as
 * the row's tag, so findViewById runs only when a row is first inflated. Because rows are
 * recycled, getView resets the stars, their visibility and the image request on every call.
 */
package com.FenlaTec.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.FenlaTec.Manager.DataManager;
import com.FenlaTec.R;
import com.FenlaTec.Structure.StSalonInfo;
import com.FenlaTec.Utility.Utitlity;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

public class Adapter_Salon extends ArrayAdapter<StSalonInfo> {
    /**
     * Fetched again from DataManager on each getView call; it holds the shared image cache.
     */
    private ImageLoader mImageLoader;
    private LayoutInflater m_Inflater;
    private Context m_Context;
    
    /**
     * One per inflated row, attached through setTag and read back with getTag on reuse.
     */
    private class ViewHolder
    {
    	NetworkImageView Image_ON;
        TextView Text_Name;
        TextView Text_Hour;
        TextView Text_Address;
        TextView Text_StartNum;
        LinearLayout Layout_Rank;
    }
    
    public Adapter_Salon(Context context, List<StSalonInfo> objects) {
        super(context, R.layout.adapter_salon, objects) ;
        
        m_Context = context;
        m_Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
    	if (null == convertView)
        {
            // Viewが生成されていない場合は、xmlからViewを生成
            // このようにすることでViewの生成回数が減ります。
            convertView = m_Inflater.inflate(R.layout.adapter_salon, null);

            // ViewHolderのインスタンスを生成して、ViewHolderに各Viewの参照を持たせます。
            // この各Viewの参照データによって、毎回findViewById()することなくViewの参照を取り出すことができます。
            holder = new ViewHolder();
            holder.Image_ON = (NetworkImageView)convertView.findViewById(R.id.Image_ON);
            holder.Text_Name = (TextView)convertView.findViewById(R.id.Text_Name);
        	holder.Text_Hour = (TextView)convertView.findViewById(R.id.Text_Hour);
        	holder.Text_Address = (TextView)convertView.findViewById(R.id.Text_Address);
        	holder.Text_StartNum = (TextView)convertView.findViewById(R.id.Text_StartNum);
        	holder.Layout_Rank = (LinearLayout)convertView.findViewById(R.id.Layout_Rank);

            convertView.setTag(holder);
        }
        else
        {
            // ViewHolderに持たせたビューの参照を取り出します。
            holder = (ViewHolder)convertView.getTag();
        }
    	
	    StSalonInfo stData = getItem(position);
    	    
    	holder.Text_Name.setText(stData.strName);
    	holder.Text_Hour.setText(stData.strBusinessHours);
    	holder.Text_Address.setText(stData.strAddress);
    	// Float.toString gives text such as "4.5" or "0.0".
    	holder.Text_StartNum.setText(Float.toString(stData.fStarCount));
    	
    	LinearLayout Layout_Rank = holder.Layout_Rank;
    	// Stars from a recycled row are removed before the new ones are added.
    	Layout_Rank.removeAllViews();
        
        // One full star per whole point, up to five; 4.5 gives four full stars plus a half.
        float fHalf = stData.fStarCount * 10 % 10;
        if( 1 <= stData.fStarCount ) {
        	AddRankStar( Layout_Rank, false );
        }
        if( 2 <= stData.fStarCount ) {
        	AddRankStar( Layout_Rank, false );
        }
        if( 3 <= stData.fStarCount ) {
        	AddRankStar( Layout_Rank, false );
        }
        if( 4 <= stData.fStarCount ) {
        	AddRankStar( Layout_Rank, false );
        }
        if( 5 <= stData.fStarCount ) {
        	AddRankStar( Layout_Rank, false );
        }
        if( 5 <= fHalf ) {
        	AddRankStar( Layout_Rank, true );
        }
        
        // A zero rating hides the number and the stars with INVISIBLE, so both still keep their
        // space in the row.
        if(0 == stData.fStarCount)
        {
        	holder.Text_StartNum.setVisibility(View.INVISIBLE);
        	Layout_Rank.setVisibility(View.INVISIBLE);
        }
        else
        {
        	// 再利用されたViewの表示状態を戻す
        	holder.Text_StartNum.setVisibility(View.VISIBLE);
        	Layout_Rank.setVisibility(View.VISIBLE);
        }
    	    	    	
    	mImageLoader = DataManager.GetInstance().GetImageCash();
        // With no photo list, or an empty one, the URL stays empty and the nowprinting image is
        // used.
        String imageUrl = "";
        
        if(stData.strImageURLList != null && stData.strImageURLList.size() != 0)
        	imageUrl = stData.strImageURLList.get(0);
        // The listener shows nowprinting while the image loads and when it fails.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.Image_ON, R.drawable.nowprinting, R.drawable.nowprinting);
        // get() starts the request, and the returned container is kept in the image view's tag,
        // where a reused row cancels the previous salon's request first.
        if (holder.Image_ON.getTag() instanceof ImageLoader.ImageContainer) {
            ((ImageLoader.ImageContainer) holder.Image_ON.getTag()).cancelRequest();
        }
        holder.Image_ON.setTag(mImageLoader.get(imageUrl, listener));
        holder.Image_ON.setImageUrl(imageUrl, mImageLoader);
        holder.Image_ON.setDefaultImageResId(R.drawable.nowprinting);
        holder.Image_ON.setErrorImageResId(R.drawable.nowprinting);
        
        return convertView;
    }
    
    /**
     * Half star 9×18 and full star 18×18, both through Utitlity.sp2px.
     */
    private void AddRankStar( LinearLayout _layout, boolean _bIsHarf ) {
        ImageView imageView = new ImageView( m_Context );
        imageView.setAdjustViewBounds( true );
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        
        if(_bIsHarf == true) {
            imageView.setLayoutParams(new LinearLayout.LayoutParams(Utitlity.sp2px(9), Utitlity.sp2px(18)));
            imageView.setImageResource( R.drawable.rank_half );
        }
        else {
            imageView.setLayoutParams(new LinearLayout.LayoutParams(Utitlity.sp2px(18), Utitlity.sp2px(18)));
            imageView.setImageResource( R.drawable.rank );
        }
        _layout.addView(imageView);
    }
    
}
