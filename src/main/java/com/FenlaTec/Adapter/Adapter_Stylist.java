/*
 * Fills stylist list rows from StStylist: photo, name, message, a gender symbol, year text and
 * hobby. Row subviews are cached in a ViewHolder stored as the row's tag. The photo view's own tag
 * holds the running image request. getView cancels that request before starting the next one, so a
 * reused row does not keep loading the previous stylist's photo.
 */
package com.FenlaTec.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.FenlaTec.Manager.DataManager;
import com.FenlaTec.R;
import com.FenlaTec.Structure.StStylist;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

public class Adapter_Stylist extends ArrayAdapter<StStylist> {
    /**
     * Set again from DataManager on each getView call to the shared image cache.
     */
    private ImageLoader mImageLoader;
    private LayoutInflater m_Inflater;
    
    private class ViewHolder
    {
        NetworkImageView Image_Stylist;
        TextView text_name;
        TextView text_message;
        TextView text_gender;
        TextView text_year;
        TextView text_hobby;
    }
    
    public Adapter_Stylist(Context context, List<StStylist> objects) {
        super(context, R.layout.adapter_stylist, objects) ;
        
        m_Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
    	if (null == convertView)
        {
            // Viewが生成されていない場合は、xmlからViewを生成
            // このようにすることでViewの生成回数が減ります。
            convertView = m_Inflater.inflate(R.layout.adapter_stylist, null);

            // ViewHolderのインスタンスを生成して、ViewHolderに各Viewの参照を持たせます。
            // この各Viewの参照データによって、毎回findViewById()することなくViewの参照を取り出すことができます。
            holder = new ViewHolder();
            holder.Image_Stylist = (NetworkImageView)convertView.findViewById(R.id.Image_Stylist);
            holder.text_name 	= (TextView)convertView.findViewById(R.id.text_name);
        	holder.text_message = (TextView)convertView.findViewById(R.id.text_message);
        	holder.text_gender  = (TextView)convertView.findViewById(R.id.text_gender);
        	holder.text_year 	= (TextView)convertView.findViewById(R.id.text_year);
        	holder.text_hobby 	= (TextView)convertView.findViewById(R.id.text_hobby);

            convertView.setTag(holder);
        }
        else
        {
            // ViewHolderに持たせたビューの参照を取り出します。
            holder = (ViewHolder)convertView.getTag();
        }
    	
	    StStylist stData = getItem(position);
	    
		holder.text_name.setText(stData.strName);
		holder.text_message.setText(stData.strMessage);
		// An sGender of 0 shows ♂, and every other value shows ♀.
		if(0 == stData.sGender)
			holder.text_gender.setText("♂");
		else
			holder.text_gender.setText("♀");
		holder.text_year.setText(stData.strYear);
		holder.text_hobby.setText(stData.strHobby);

        // This is null on a freshly inflated row, where there is no earlier request to cancel.
        ImageLoader.ImageContainer imageContainer = (ImageLoader.ImageContainer)holder.Image_Stylist.getTag();
        if(imageContainer != null) {
        	imageContainer.cancelRequest();
        }
        
        mImageLoader = DataManager.GetInstance().GetImageCash();
        String imageUrl = stData.strImageURL;
        // The listener puts nowprinting into the view while loading and on error.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.Image_Stylist, R.drawable.nowprinting, R.drawable.nowprinting);
        // The container returned by get() is stored so the next reuse of this row can cancel it.
        holder.Image_Stylist.setTag(mImageLoader.get(imageUrl, listener));
        holder.Image_Stylist.setImageUrl(imageUrl, mImageLoader);
        holder.Image_Stylist.setDefaultImageResId(R.drawable.nowprinting);
        holder.Image_Stylist.setErrorImageResId(R.drawable.nowprinting);

        return convertView;
	}
}
