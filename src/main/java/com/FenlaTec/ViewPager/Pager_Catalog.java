/*
 * A pager fragment that shows either the men's or the women's hairstyle button panel, chosen by
 * the "mens" argument given to newInstance. Any button opens Activity_HairCatalog with an integer
 * "id" extra parsed from the button's tag. The fragment implements HTTPConection.ResponseCallback,
 * but onFailed is the only callback with a body: it dismisses the dialog managed by Fragment_Base.
 */
package com.FenlaTec.ViewPager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.FenlaTec.API.HTTPConection;
import com.FenlaTec.Activity.Activity_HairCatalog;
import com.FenlaTec.Adapter.Adapter_Stylist;
import com.FenlaTec.Fragment.Fragment_Base;
import com.FenlaTec.R;
import com.FenlaTec.Structure.StStylist;

import java.util.List;

public class Pager_Catalog extends Fragment_Base implements HTTPConection.ResponseCallback, View.OnClickListener {

    private int         m_sShopID;
    private int           m_sArea;
    private ListView    m_ListView;
    private Adapter_Stylist m_Adapter_Style;
    private List<StStylist> m_StStyList;

    /**
     * Create through this factory so that getArguments is non-null in onCreateView.
     */
    public static Pager_Catalog newInstance( boolean _bMens ) {
        Pager_Catalog fragment = new Pager_Catalog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("mens", _bMens);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup _container,
                             Bundle savedInstanceState) {

        View view = _inflater.inflate(R.layout.pager_catalog, _container, false);

        // When the flag is missing, it defaults to the men's panel.
        boolean bMens = getArguments().getBoolean("mens", true);
        // 男性用の場合
        if(true == bMens) {
            view.findViewById(R.id.Layout_Mens).setVisibility(View.VISIBLE);
            view.findViewById(R.id.Layout_Ladies).setVisibility(View.GONE);
        }else // 女性用の場合
        {
            view.findViewById(R.id.Layout_Mens).setVisibility(View.GONE);
            view.findViewById(R.id.Layout_Ladies).setVisibility(View.VISIBLE);
        }

        // All eight buttons get the listener regardless of gender. The ones in the GONE panel
        // cannot be tapped.
        view.findViewById(R.id.Button_Medium).setOnClickListener(this);
        view.findViewById(R.id.Button_SemiLong).setOnClickListener(this);
        view.findViewById(R.id.Button_Long).setOnClickListener(this);
        view.findViewById(R.id.Button_Short).setOnClickListener(this);

        view.findViewById(R.id.Button_Mens_Veryshort).setOnClickListener(this);
        view.findViewById(R.id.Button_Mens_Short).setOnClickListener(this);
        view.findViewById(R.id.Button_Mens_Medium).setOnClickListener(this);
        view.findViewById(R.id.Button_Mens_Long).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId())
        {
            // The women's cases fall through into the men's, so all eight buttons share one path.
            case R.id.Button_Medium:
            case R.id.Button_Short:
            case R.id.Button_SemiLong:
            case R.id.Button_Long:

            case R.id.Button_Mens_Veryshort:
            case R.id.Button_Mens_Short:
            case R.id.Button_Mens_Medium:
            case R.id.Button_Mens_Long:
                Intent intent = new Intent();
                intent.setClass(getActivity(), Activity_HairCatalog.class);
                // Each button's tag must hold integer text. A null tag throws
                // NullPointerException, and non-numeric text throws NumberFormatException.
                intent .putExtra("id", Integer.parseInt(view.getTag().toString()));
                getActivity(). startActivity(intent);
                break;

        }

    }

    @Override
    public void onSuccess(HTTPConection.StResponseData _stData, HTTPConection _api) {

    }

    /**
     * Only failure closes the base-class dialog; success and connection end do nothing here.
     */
    @Override
    public void onFailed(HTTPConection.StResponseData _stData, HTTPConection _api) {
        super.DismissDialog();
    }

    @Override
    public void onConnectionEnd(HTTPConection.StResponseData _stData, HTTPConection _api) {

    }
}
