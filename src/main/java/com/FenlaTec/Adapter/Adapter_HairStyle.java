package com.FenlaTec.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.FenlaTec.Activity.Activity_HairStyle_Detail;
import com.FenlaTec.Manager.DataManager;
import com.FenlaTec.R;
import com.FenlaTec.Structure.StHairCatalog;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

/**
 * List adapter for hair styles, two per row; a row with one entry hides its right cell. Tapping a
 * cell opens that style's detail screen.
 */
public class Adapter_HairStyle extends ArrayAdapter<List<StHairCatalog>> implements View.OnClickListener {
    private LayoutInflater m_Inflater;
    private Context m_Context;

    public Adapter_HairStyle(Context context, List<List<StHairCatalog>> objects) {
        super(context, R.layout.adapter_hairstyle, objects);

        m_Context = context;
        m_Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // No holder here, so both images are looked up again on each call.
        View view = (null == convertView) ? m_Inflater.inflate(R.layout.adapter_hairstyle, null) : convertView;

        List<StHairCatalog> stLine = getItem(position);

        // Each row must hold at least one entry, because get(0) is read without a check.
        SetCell((NetworkImageView)view.findViewById(R.id.Image_Left), stLine.get(0));
        // Only the first two entries of a row are shown; any further entry is not displayed.
        SetCell((NetworkImageView)view.findViewById(R.id.Image_Right), (2 <= stLine.size()) ? stLine.get(1) : null);

        return view;
    }

    /**
     * Shows the entry's first image, or nowprinting when it has none. A null entry hides the cell
     * but keeps its space, so a lone entry stays at half width.
     */
    private void SetCell(NetworkImageView _Image, StHairCatalog _stData) {
        if (null == _stData) {
            _Image.setVisibility(View.INVISIBLE);
            // The listener is cleared too, since a reused cell may still carry one from an earlier
            // row.
            _Image.setOnClickListener(null);
            return;
        }
        _Image.setVisibility(View.VISIBLE);
        _Image.setDefaultImageResId(R.drawable.nowprinting);
        _Image.setErrorImageResId(R.drawable.nowprinting);
        // Only the first URL of the entry is shown; an entry with no images passes no real URL to
        // load.
        String strImageURL = (0 != _stData.strImageURLList.size()) ? _stData.strImageURLList.get(0) : "";
        _Image.setImageUrl(strImageURL, DataManager.GetInstance().GetImageCash());

        // The tag carries the style id to onClick.
        _Image.setTag(_stData.sID);
        _Image.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The tag was boxed from sID in SetCell. The cast unboxes it for the "id" extra.
        intent.putExtra("id", (int)(Integer)v.getTag());
        intent.setClass(m_Context, Activity_HairStyle_Detail.class);
        m_Context.startActivity(intent);
    }
}
