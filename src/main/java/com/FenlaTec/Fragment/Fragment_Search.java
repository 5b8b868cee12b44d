/*
 * Search entry screen with a salon tab and a stylist tab, each showing its own layout of search
 * buttons. m_bIsSelectStylist holds the active tab; onClick updates it, and ChangeTab redraws both
 * tab buttons, their labels and which layout is visible. The area, condition and "like" buttons
 * move on to Fragment_SearchArea or Fragment_SearchDetail through FragmentTransitions. The chosen
 * area comes back through DataManager.m_stSearch_SalonArea, which onResume reads to label and
 * colour both area buttons. The search button starts the stylist or salon list activity for the
 * active tab, adding the area ID when one is set.
 */
package com.FenlaTec.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.FenlaTec.Activity.Activity_SalonList;
import com.FenlaTec.Activity.Activity_Stylistlist;
import com.FenlaTec.Custom.CustomButton;
import com.FenlaTec.Custom.CustomButton2;
import com.FenlaTec.Custom.CustomTextView;
import com.FenlaTec.Manager.DataManager;
import com.FenlaTec.Manager.MultiLanguageManager;
import com.FenlaTec.R;
import com.FenlaTec.Structure.StSearchItem;

public class Fragment_Search extends Fragment_Base implements View.OnClickListener {

    //view
    private CustomButton m_Button_TabSaln;
    private CustomButton m_Button_TabStylist;

    private CustomTextView m_Text_TabSalon;
    private CustomTextView m_Text_TabStylist;

    private View m_LayoutSalon;
    private View m_LayoutStylist;

    private EditText m_TextSearch;

    /**
     * The two area buttons always show the same area text and colour, because onResume sets them
     * together.
     */
    private CustomButton2 m_ButtonSearchArea_Stylist;
    private CustomButton2 m_ButtonSearchArea_Salon;

    //data
    private boolean m_bIsSelectStylist;

    /**
     * The salon tab is the starting tab. The choice lives on the instance, so a view rebuilt for
     * the same instance shows the last chosen tab.
     */
    public Fragment_Search() {

        m_bIsSelectStylist = false;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view =inflater.inflate(R.layout.fragment_search, container, false);

        //View
        m_Button_TabSaln = (CustomButton)view.findViewById(R.id.Button_TabSalon);
        m_Button_TabStylist = (CustomButton)view.findViewById(R.id.Button_TabStylist);
        m_Text_TabSalon = (CustomTextView)view.findViewById(R.id.Text_HairSalon);
        m_Text_TabStylist = (CustomTextView)view.findViewById(R.id.Text_Stylist);


        m_LayoutSalon = view.findViewById(R.id.Layout_Salon);
        m_LayoutStylist = view.findViewById(R.id.Layout_Stylist);
        m_TextSearch = (EditText)view.findViewById(R.id.editText1);


        m_ButtonSearchArea_Stylist = (CustomButton2)view.findViewById(R.id.Button_SearchArea);
        m_ButtonSearchArea_Salon = (CustomButton2)view.findViewById(R.id.Button_SalonArea);

        //MultiLanguage
        m_TextSearch.setHint(MultiLanguageManager.GetInstance().GetText("3002"));


        //Button Event
        view.findViewById(R.id.Button_Search).setOnClickListener(this);
        view.findViewById(R.id.Button_TabSalon).setOnClickListener(this);
        view.findViewById(R.id.Button_TabStylist).setOnClickListener(this);
        view.findViewById(R.id.Button_SearchArea).setOnClickListener(this);
        view.findViewById(R.id.Button_SearchCondition).setOnClickListener(this);
        view.findViewById(R.id.Button_SearchLike).setOnClickListener(this);
        view.findViewById(R.id.Button_SalonArea).setOnClickListener(this);
        view.findViewById(R.id.Button_SalonCondition).setOnClickListener(this);

        // Applies the stored tab to the freshly inflated views, which know nothing of
        // m_bIsSelectStylist on their own.
        ChangeTab(m_bIsSelectStylist);

        return view;
    }

    @Override
    public void onResume(){
        super.onResume();

        // This runs on every resume, including the return from the area picker after a sub-area is
        // chosen, so the buttons pick up the new area. With no area chosen, the buttons turn light
        // grey (239, 239, 239) and keep their current text.
        if(null != DataManager.GetInstance().m_stSearch_SalonArea) {
            m_ButtonSearchArea_Stylist.SetText(DataManager.GetInstance().m_stSearch_SalonArea.strItem);
            m_ButtonSearchArea_Salon.SetText(DataManager.GetInstance().m_stSearch_SalonArea.strItem);
            m_ButtonSearchArea_Stylist.setBackgroundColor(getResources().getColor(R.color.maincolor));
            m_ButtonSearchArea_Salon.setBackgroundColor(getResources().getColor(R.color.maincolor));
        } else  {
            m_ButtonSearchArea_Stylist.setBackgroundColor(Color.rgb(239, 239, 239));
            m_ButtonSearchArea_Salon.setBackgroundColor(Color.rgb(239, 239, 239));

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.Button_TabSalon:
                m_bIsSelectStylist = false;
                ChangeTab(m_bIsSelectStylist);
                break;
            case R.id.Button_TabStylist:
                m_bIsSelectStylist = true;
                ChangeTab(m_bIsSelectStylist);
                break;
            // Both area buttons open the same picker, and its result is one area shared by both
            // tabs.
            case R.id.Button_SearchArea:
                GoSearch_Area();//スタイリスト
                break;
            // Mode 2 makes Fragment_SearchDetail build its stylist item list.
            // Button_SalonCondition goes through GoSearch_ConditionStylist with mode 3, which
            // falls to that fragment's default list.
            case R.id.Button_SearchCondition:
                GoSearch_Condition();
                break;
            case R.id.Button_SearchLike:
                GoSearch_Like();
                break;
            case R.id.Button_SalonArea:
                GoSearch_Area();
                break;
            case R.id.Button_SalonCondition:
                GoSearch_ConditionStylist();
                break;
            case R.id.Button_Search:
                GoSearch();
                break;
        }
    }

    private void ChangeTab(boolean bIsSelectedStylist){

        // Each branch sets the active tab's image to its "on" drawable with white text, sets the
        // other tab to "off" in the main colour, and shows only the matching layout.
        if (true == bIsSelectedStylist) {
            //スタイリストのタブ

            //Salon
            m_Button_TabSaln.setImageResource(R.drawable.btn_searchshop_off);
            m_Text_TabSalon.setTextColor(getResources().getColor(R.color.maincolor));
            //Stylist
            m_Button_TabStylist.setImageResource(R.drawable.btn_searchstilist_on);
            m_Text_TabStylist.setTextColor(getResources().getColor(R.color.white));
            //Layout
            m_LayoutSalon.setVisibility(View.GONE);
            m_LayoutStylist.setVisibility(View.VISIBLE);

        } else {
            //店舗タブ

            //Salon
            m_Button_TabSaln.setImageResource(R.drawable.btn_searchshop_on);
            m_Text_TabSalon.setTextColor(getResources().getColor(R.color.white));
            //Stylist
            m_Button_TabStylist.setImageResource(R.drawable.btn_searchstilist_off);
            m_Text_TabStylist.setTextColor(getResources().getColor(R.color.maincolor));

            //Layout
            m_LayoutSalon.setVisibility(View.VISIBLE);
            m_LayoutStylist.setVisibility(View.GONE);

        }
    }


    private void GoSearch_Area(){

        FragmentTransitions(new Fragment_SearchArea());
    }

    private void GoSearch_Condition(){

        Bundle bundle = new Bundle();
        bundle.putInt("mode",2);
        FragmentTransitions(new Fragment_SearchDetail(),bundle);
    }

    /**
     * With no arguments, Fragment_SearchDetail shows its default item list.
     */
    private void GoSearch_Like(){

        FragmentTransitions(new Fragment_SearchDetail());
    }

    private void GoSearch_ConditionStylist(){

        Bundle bundle = new Bundle();
        bundle.putInt("mode",3);
        FragmentTransitions(new Fragment_SearchDetail(),bundle);
    }

    private void GoSearch(){

        // Both branches read the same DataManager field. The "area_id" extra is added only when an
        // area has been picked; otherwise the list activity gets no area.
        if (m_bIsSelectStylist) {
        // スタイリストリスト
            Intent intent = new Intent();
            intent.setClass(getActivity(), Activity_Stylistlist.class);

            StSearchItem stSearch = DataManager.GetInstance().m_stSearch_SalonArea;
            if (null != stSearch) intent.putExtra("area_id",stSearch.sAreaID);

            getActivity().startActivity(intent);
        } else {
        // サロンリスト
            Intent intent = new Intent();
            intent.setClass(getActivity(), Activity_SalonList.class);

            StSearchItem stSearch = DataManager.GetInstance().m_stSearch_SalonArea;
            if (null != stSearch) intent.putExtra("area_id",stSearch.sAreaID);

            getActivity().startActivity(intent);
        }
    }
}
