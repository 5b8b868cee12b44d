/*
 * Fills a LinearLayout inside a paging horizontal scroll view with one full-width image per page.
 * Images come from a resource ID, a Volley URL, a map of bitmaps, or a map of URLs that are loaded
 * through the activity's LoaderManager. Each add or set call passes the page count to the base
 * class through SetMaxPage, so that swipes stop at the last image.
 */
package com.FenlaTec.Custom;

import android.app.Activity;
import android.content.Context;
import android.content.Loader;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.FenlaTec.App;
import com.FenlaTec.Manager.DataManager;
import com.FenlaTec.R;
import com.FenlaTec.Utility.LoaderImageView;
import com.android.volley.toolbox.NetworkImageView;

import java.util.Iterator;
import java.util.TreeMap;

public class CustomImageScrollView extends CustomScrollView {
	/**
	 * TreeMap iterates keys in ascending order, so pages follow key order.
	 */
	private TreeMap<Integer, Bitmap>		m_ImageList;
	private Context							m_Context;

	public CustomImageScrollView(Context context) {
		super(context);
		m_Context = context;
	}

	public CustomImageScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_Context = context;
	}

	public void AddImage(Integer _sResourceID, LinearLayout _Layout) {
		if (_Layout != null) {
			ImageView view = CreateImageView(_sResourceID);
			_Layout.addView(view);
			// The page count is the layout's child count, so any child views count as pages too.
			SetMaxPage(_Layout.getChildCount());
		}
	}

	public void AddImage(String _strImageURL, LinearLayout _Layout) {
		if (_Layout != null) {
			ImageView view = CreateImageView(_strImageURL);
			_Layout.addView(view);
			SetMaxPage(_Layout.getChildCount());
		}
	}

	public void SetImage(TreeMap<Integer, Bitmap> _imgList, LinearLayout _Layout) {
		if (_Layout != null) {
			_Layout.removeAllViews();
	    	m_ImageList = _imgList;
	    	// A null or empty map is replaced by a one-entry placeholder map, so at least one page
	    	// always exists.
	    	if (m_ImageList == null || m_ImageList.size() == 0) {
	    		m_ImageList = new TreeMap<Integer, Bitmap>();
	    		Bitmap img = BitmapFactory.decodeResource(m_Context.getResources(), R.drawable.nowprinting);
	    		m_ImageList.put(0, img);
	    	}

	    	Iterator<Integer> it = m_ImageList.keySet().iterator();
	        while (it.hasNext()) {
	        	Integer sIndex = it.next();
	        	ImageView view = CreateImageView(m_ImageList.get(sIndex));
	        	_Layout.addView(view);
	        }
			// Equals the number of views added in the loop above.
			SetMaxPage(m_ImageList.size());
		}
	}

	public void SetImage(TreeMap<Integer, String> _imgList, LinearLayout _Layout, Activity _Activity) {
		if ((_Layout != null) && (_Activity != null)) {
			_Layout.removeAllViews();

	    	Iterator<Integer> it = _imgList.keySet().iterator();
	        while (it.hasNext()) {
	        	Integer sIndex = it.next();
	        	// Each key also serves as the loader ID in the activity's LoaderManager.
	        	LoaderImageView view = CreateImageView(_imgList.get(sIndex), sIndex, _Activity);
	        	_Layout.addView(view);
	        }
			SetMaxPage(_imgList.size());
		}
	}

	private LoaderImageView CreateImageView(String _strImageURL, int _sID, Activity _Activity) {
		LoaderImageView view = null;
		if (_Activity != null) {
			view = new LoaderImageView(_Activity);
			view.GetImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.GetImageView().setAdjustViewBounds(true);
			// Page arithmetic in CustomScrollView uses the scroll view's own width, so pages line
			// up only when the scroll view spans the display width.
			view.setLayoutParams(new FrameLayout.LayoutParams(App.getDisplayWidth(), FrameLayout.LayoutParams.MATCH_PARENT));
			view.setUrl(_strImageURL);
			// initLoader uses the view as the loader callbacks, and forceLoad starts the load at
			// once.
			Loader<Bitmap> loader = _Activity.getLoaderManager().initLoader(_sID, null, view);
			loader.forceLoad();
		}
		return view;
	}


	private ImageView CreateImageView(Bitmap _bitmap) {
		ImageView img = new ImageView(m_Context);   // ImageViewのバージョン
		img.setImageBitmap(_bitmap);
		// Fits the whole image, whereas loader-backed pages crop to fill.
		img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		img.setAdjustViewBounds(true);
		img.setLayoutParams(new FrameLayout.LayoutParams(App.getDisplayWidth(), FrameLayout.LayoutParams.MATCH_PARENT));
		return img;
	}

	private ImageView CreateImageView(Integer _sResourceID) {
		ImageView img = new ImageView(m_Context);   // ImageViewのバージョン
		img.setImageResource(_sResourceID);
		img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		img.setAdjustViewBounds(true);
		img.setLayoutParams(new FrameLayout.LayoutParams(App.getDisplayWidth(), FrameLayout.LayoutParams.MATCH_PARENT));
		return img;
	}

	/**
	 * A Volley NetworkImageView shows the placeholder while loading and on error, and fetches
	 * through the ImageLoader from DataManager.
	 */
	private ImageView CreateImageView(String _strImageURL) {
		NetworkImageView img = new NetworkImageView(m_Context);
		img.setDefaultImageResId(R.drawable.nowprinting);
		img.setErrorImageResId(R.drawable.nowprinting);
		img.setImageUrl(_strImageURL, DataManager.GetInstance().GetImageCash());
		img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		img.setAdjustViewBounds(true);
		img.setLayoutParams(new FrameLayout.LayoutParams(App.getDisplayWidth(), FrameLayout.LayoutParams.MATCH_PARENT));
		return img;
	}

}
