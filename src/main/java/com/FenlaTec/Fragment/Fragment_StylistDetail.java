/*
 * Shows one stylist's profile. onCreateView reads the stylist id from the host activity's intent
 * and starts an API_Stylist detail request with itself as delegate. onSuccess then parses the
 * reply into m_stStylist and fills the profile text views. The request is sent before the view is
 * returned, so the inflated view is kept in m_View for the later callback to find its text views.
 * The two buttons use the parsed stylist to open the salon detail or the hair catalog, so they
 * rely on a response having arrived first.
 */
package com.FenlaTec.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.FenlaTec.API.API_Stylist;
import com.FenlaTec.API.HTTPConection;
import com.FenlaTec.Activity.Activity_HairCatalog;
import com.FenlaTec.Activity.Activity_Salon_Detail2;
import com.FenlaTec.Custom.CustomJsonObject;
import com.FenlaTec.Manager.MultiLanguageManager;
import com.FenlaTec.R;
import com.FenlaTec.Structure.StStylist;

public class Fragment_StylistDetail extends Fragment_Base implements View.OnClickListener,HTTPConection.ResponseCallback
{
    private View m_View;
    /**
     * Optional listener that gets each success response before this fragment parses it; failure
     * and connection-end callbacks are not passed on to it.
     */
    public HTTPConection.ResponseCallback m_Delegate;
    private StStylist m_stStylist;
    private int m_sStylistID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_stylist_detail, container, false);

        // 設定
        view.findViewById(R.id.Button_SalonInfo).setOnClickListener(this);
        view.findViewById(R.id.Button_HairCatalog).setOnClickListener(this);

        // A missing "id" extra gives 0, which is still sent to GetDetail; Fragment_Stylistlist and
        // Fragment_Top both pass the stylist number under this key.
        m_sStylistID = getActivity().getIntent().getIntExtra("id",0);

        // 情報取得
        API_Stylist api = new API_Stylist();
        api.SetDelegate(this);
        api.GetDetail(m_sStylistID);

        m_View = view;

        return m_View;
    }

    /**
     * Both buttons read m_stStylist, which stays null until a response arrives, so a tap before
     * then does nothing.
     */
    @Override
    public void onClick(View v)
    {
        if (null == m_stStylist)
        {
            return;
        }
        switch (v.getId())
        {
            case R.id.Button_SalonInfo:
            {
                Intent intent = new Intent();
                // The salon screen gets the stylist's shop id under "id", while the catalog below
                // gets the stylist's own number under the separate key "stylistid".
                intent.putExtra("id", m_stStylist.sShopID);
                intent.setClass(getActivity(), Activity_Salon_Detail2.class);
                startActivity(intent);
            }
                break;

            case R.id.Button_HairCatalog:
            {
                Intent intent = new Intent();
                intent.putExtra("stylistid",m_stStylist.sNo);
                intent.setClass(getActivity(), Activity_HairCatalog.class);
                startActivity(intent);
            }
                break;
        }
    }

    @Override
    public void onSuccess(HTTPConection.StResponseData _stData, HTTPConection _api)
    {
        if(m_Delegate != null)
        {
            m_Delegate.onSuccess(_stData, _api);
        }

        // The whole result body is parsed as one JSON object, and StStylist reads the profile
        // fields from it.
        CustomJsonObject RootObj = new CustomJsonObject(_stData.m_strResult);
        // スタイリスト情報取得
        m_stStylist = new StStylist(RootObj);

        // スタイリスト情報をセット
        MultiLanguageManager lang = MultiLanguageManager.GetInstance();
        TextView text = (TextView) this.m_View.findViewById(R.id.text_sex);
        // A gender value of 0 shows language text "2001"; any other value, including unexpected
        // ones, shows "2000".
        text.setText(m_stStylist.sGender == 0 ? lang.GetText("2001"):lang.GetText("2000"));
        text = (TextView) this.m_View.findViewById(R.id.text_year);
        // The character 年 is appended to the year string as it is, so it appears even when the
        // year text is empty.
        text.setText(m_stStylist.strYear + "年");
        text = (TextView) this.m_View.findViewById(R.id.text_hobby);
        text.setText(m_stStylist.strHobby);
        text = (TextView) this.m_View.findViewById(R.id.text_message);
        text.setText(m_stStylist.strMessage);
        text = (TextView) this.m_View.findViewById(R.id.text_language);
        text.setText(m_stStylist.strLanguage);
        text = (TextView) this.m_View.findViewById(R.id.text_atmosphere);
        text.setText(m_stStylist.strAtmosphere);
        text = (TextView) this.m_View.findViewById(R.id.text_technology);
        text.setText(m_stStylist.strTechnology);
    }

    @Override
    public void onFailed(HTTPConection.StResponseData _stData, HTTPConection _api)
    {
        // After a failure m_stStylist is a default-constructed stylist rather than null, so
        // onClick will go ahead using its default field values, while the text views keep their
        // inflated contents.
        m_stStylist = new StStylist();

    }

    @Override
    public void onConnectionEnd(HTTPConection.StResponseData _stData, HTTPConection _api)
    {

    }
}
