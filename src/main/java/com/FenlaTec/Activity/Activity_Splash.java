/*
 * Runs the launch screen: it resets the language and data managers, then fires seven requests at
 * once, all reporting back to this activity. The requests are the area list, recommendations, two
 * search-condition sets, two hair-catalog category lists and a login with the stored phone number
 * and password. onSuccess sorts each reply by the request's class and stores the parsed data in
 * DataManager or the preferences, while onSuccess and onFailed both bump one shared counter. When
 * that counter reaches seven, GoMain waits two seconds, opens either the tutorial or the main
 * screen, and closes this one.
 */
package com.FenlaTec.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.FenlaTec.API.API_HairCatalog;
import com.FenlaTec.API.API_Login;
import com.FenlaTec.API.API_Recommend;
import com.FenlaTec.API.API_Search;
import com.FenlaTec.API.API_Stylist;
import com.FenlaTec.API.HTTPConection;
import com.FenlaTec.API.URL;
import com.FenlaTec.Custom.CustomJsonArray;
import com.FenlaTec.Custom.CustomJsonObject;
import com.FenlaTec.Manager.DataManager;
import com.FenlaTec.Manager.MultiLanguageManager;
import com.FenlaTec.Manager.ResourceManager;
import com.FenlaTec.R;
import com.FenlaTec.Structure.StAreaInfo;
import com.FenlaTec.Structure.StRecommend;
import com.FenlaTec.Structure.StSearchItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Activity_Splash extends Activity_Base implements HTTPConection.ResponseCallback
{
    /**
     * Number of requests answered so far, whether by success or by failure; GoMain starts once it
     * reaches c_sLoadNum.
     */
    private int sLoadCount = 0;
    /**
     * Must equal the number of requests onCreate sends, seven here; if it were higher the splash
     * would never move on, and if lower it would leave before every reply is stored.
     */
    static private final int c_sLoadNum = 7;
    /**
     * Used by the delayed Runnables to call ShowDialog, start the next activity and finish this
     * one.
     */
    private Activity_Base m_Activity;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //初期化
        MultiLanguageManager.Release();
        // The language and data managers are released before being initialized again, so a
        // relaunch in the same process starts them anew.
        MultiLanguageManager.GetInstance().Initialize(getApplicationContext());

        DataManager.Release();
        DataManager.GetInstance().Initialize(getApplicationContext());

        ResourceManager.GetInstance().Initialize(getApplication());

        //変数設定
        m_Activity = this;

        // onSuccess tells the replies apart by request type, URL and condition type, not by the
        // order in which they are sent here.
        API_Search api_Search = new API_Search();
        api_Search.SetDelegate(this);
        api_Search.GetAreaList(-1);

        API_Recommend api_Recommend = new API_Recommend();
        api_Recommend.SetDelegate(this);
        api_Recommend.GetList();

        API_Search api_SeachCondition = new API_Search();
        api_SeachCondition.SetDelegate(this);
        // The same numbers, 1 here and 4 below, are what onSuccess compares with sConditionType to
        // choose which DataManager list a reply fills.
        api_SeachCondition.GetCondition(1);

        API_Search api_SeachConditionStylist = new API_Search();
        api_SeachConditionStylist.SetDelegate(this);
        api_SeachConditionStylist.GetCondition(4);

        API_HairCatalog api_CatalogWowman = new API_HairCatalog();
        api_CatalogWowman.SetDelegate(this);
        api_CatalogWowman.GetCategoryList(0);

        API_HairCatalog api_Catalogman = new API_HairCatalog();
        api_Catalogman.SetDelegate(this);
        api_Catalogman.GetCategoryList(1);

        // The login reuses the credentials saved in the preference data; Login takes the password
        // before the phone number.
        String strPhoneNumber = ResourceManager.GetInstance().GetPreferenceData().strPhoneNumber;
        String strPassword = ResourceManager.GetInstance().GetPreferenceData().strPassword;
        API_Login api_Login = new API_Login();
        api_Login.SetDelegate(this);
        api_Login.Login(strPassword, strPhoneNumber);

        // Calls the base activity's ShowDialog two seconds after creation, however many replies
        // have arrived by then.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                m_Activity.ShowDialog();
            }
        }, 2000);    // 時間指定
    }

    private void GoMain()
    {
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Intent intent = new Intent();
                // A true bIsTutorial in the stored preferences sends the user to the tutorial;
                // otherwise they go straight to the main screen.
                if(true == ResourceManager.GetInstance().GetPreferenceData().bIsTutorial)
                {
                    intent.setClass(m_Activity, Activity_Tutorial.class);
                }
                else
                {
                    intent.setClass(m_Activity, Activity_Main.class);
                }
                m_Activity.startActivity(intent);
                // Finishing the splash keeps it off the back stack, so Back from the next screen
                // does not return here.
                m_Activity.finish();
            }
        }, 2000);    // 時間指定
    }

    @Override
    public void onSuccess(HTTPConection.StResponseData _stData, HTTPConection _api)
    {
        // Replies are matched by exact runtime class, so an instance of a subclass of these API
        // types matches no branch but still counts toward the total below.
        if (API_Stylist.class == _api.getClass())
        {
            boolean bIsStylist = new CustomJsonObject(_stData.m_strResult).getBoolean("isStylist");
            ResourceManager.GetInstance().GetPreferenceData().bStylist = bIsStylist;
            ResourceManager.GetInstance().CommitPreferenceData();
        }
        else if (API_Login.class == _api.getClass())
        {
            CustomJsonObject RootObj = new CustomJsonObject(_stData.m_strResult);

            boolean bIsStylist = RootObj.getBoolean("isStylist");

            CustomJsonObject userInfo = RootObj.getJSONObject("user_info");
            String strUserHash = userInfo.getString("userHash");
            // An empty user hash, as in a refusal, leaves the stored user, stylist flag, stylist
            // and salon IDs unchanged.
            if (0 != strUserHash.length())
            {
                ResourceManager.GetInstance().GetPreferenceData().bStylist = bIsStylist;
                ResourceManager.GetInstance().GetPreferenceData().strUserID = strUserHash;

                if (bIsStylist)
                {
                    ResourceManager.GetInstance().GetPreferenceData().sStylistID = userInfo.getInt("stylistId");
                    ResourceManager.GetInstance().GetPreferenceData().sSalonID = userInfo.getInt("shopId");
                }
            }
            ResourceManager.GetInstance().CommitPreferenceData();
        }
        else if (API_Search.class == _api.getClass())
        {
            API_Search api_search = (API_Search) _api;
            // The area-list reply is recognized by its URL containing URL.Search_AreaList and is
            // checked first; other search replies are told apart by sConditionType, where 4 fills
            // the stylist condition list, 1 the general one, and any other value is counted but
            // not stored.
            if (-1 != _stData.m_strURL.indexOf(URL.Search_AreaList))
            {
                ParseJson_Area(_stData);
            }
            else if (4 == api_search.sConditionType)
            {
                Map<Integer, List<StSearchItem>> stData = ParseJson_SearchCondition(_stData);
                DataManager.GetInstance().SetStylistConditionList(stData);
            }
            else if (1 == api_search.sConditionType)
            {
                Map<Integer, List<StSearchItem>> stData = ParseJson_SearchCondition(_stData);
                DataManager.GetInstance().SetConditionList(stData);
            }
        }
        else if (API_Recommend.class == _api.getClass())
        {
            ParseJson_Recommend(_stData);
        }
        else if (API_HairCatalog.class == _api.getClass())
        {
            ParseJson_HairCatalog(_stData);
        }
        // Each success adds one, and onFailed does the same, so the count reaches seven once every
        // request has answered either way; for example, six successes and one failed login still
        // open the next screen.
        ++sLoadCount;

        if(c_sLoadNum <= sLoadCount)
        {
            GoMain();
        }
    }

    @Override
    public void onFailed(HTTPConection.StResponseData _stData, HTTPConection _api)
    {
        // A failed request stores nothing but still counts, so one unreachable endpoint does not
        // keep the splash open.
        ++sLoadCount;

        if(c_sLoadNum <= sLoadCount)
        {
            GoMain();
        }
    }

    @Override
    public void onConnectionEnd(HTTPConection.StResponseData _stData, HTTPConection _api)
    {

    }

    private void ParseJson_HairCatalog(HTTPConection.StResponseData _stData)
    {
        CustomJsonObject RootObj = new CustomJsonObject(_stData.m_strResult);

    }

    private void ParseJson_Area(HTTPConection.StResponseData _stData)
    {

        // Each non-null entry of areaList becomes a StAreaInfo appended to DataManager; null
        // entries are skipped and the loop goes on.
        CustomJsonObject RootObj = new CustomJsonObject(_stData.m_strResult);

        CustomJsonArray InfoArray = RootObj.getJSONArray("areaList");

        for (int sIndex = 0; sIndex < InfoArray.length(); sIndex++)
        {
            CustomJsonObject tmp = InfoArray.getJSONObject(sIndex);
            if (tmp == null)
            {
                continue;
            }

            StAreaInfo stData = new StAreaInfo(tmp);

            DataManager.GetInstance().AddAreaInfoList(stData);
        }

    }

    private void ParseJson_Recommend(HTTPConection.StResponseData _stData)
    {
        // Reads three arrays in the order salon_lists, stylist_lists, hair_lists and appends every
        // item to one DataManager list, tagging each with its array's key in strRecommendType so
        // users of that list can tell the kinds apart.
        CustomJsonObject RootObj = new CustomJsonObject(_stData.m_strResult);

        CustomJsonArray SalonList = RootObj.getJSONArray("salon_lists");
        for (int sIndex = 0; sIndex < SalonList.length(); sIndex++)
        {
            CustomJsonObject tmp = SalonList.getJSONObject(sIndex);

            StRecommend stData = new StRecommend(tmp);
            stData.strRecommendType = "salon_lists";

            DataManager.GetInstance().AddRecommend(stData);
        }

        CustomJsonArray Stylist = RootObj.getJSONArray("stylist_lists");
        for (int sIndex = 0; sIndex < Stylist.length(); sIndex++)
        {
            CustomJsonObject tmp = Stylist.getJSONObject(sIndex);

            StRecommend stData = new StRecommend(tmp);
            stData.strRecommendType = "stylist_lists";

            DataManager.GetInstance().AddRecommend(stData);
        }

        CustomJsonArray HairList = RootObj.getJSONArray("hair_lists");
        for (int sIndex = 0; sIndex < HairList.length(); sIndex++)
        {
            CustomJsonObject tmp = HairList.getJSONObject(sIndex);

            StRecommend stData = new StRecommend(tmp);
            stData.strRecommendType = "hair_lists";

            DataManager.GetInstance().AddRecommend(stData);
        }
    }

    private Map<Integer, List<StSearchItem>> ParseJson_SearchCondition(HTTPConection.StResponseData _stData)
    {
        Map<Integer, List<StSearchItem>> stDataList = new TreeMap<Integer, List<StSearchItem>>();

        CustomJsonObject RootObj = new CustomJsonObject(_stData.m_strResult);

        // First pass: each title becomes the first element of its own list, keyed by its sID in
        // the TreeMap, which keeps keys in ascending order; a later title with the same sID
        // replaces the earlier list.
        CustomJsonArray TitleArray = RootObj.getJSONArray("titles");
        for (int sIndex = 0; sIndex < TitleArray.length(); sIndex++)
        {
            CustomJsonObject tmp = TitleArray.getJSONObject(sIndex);
            StSearchItem stHeader = new StSearchItem(tmp);
            if (tmp == null)
            {
                continue;
            }

            List<StSearchItem> stConditionTitle = new ArrayList<StSearchItem>();

            stConditionTitle.add(stHeader);

            stDataList.put(stHeader.sID, stConditionTitle);
        }

        // Second pass: each value is appended to the list whose key equals its sTitleID. For
        // example, titles with IDs 3 and 1 and values with title IDs 1, 3, 1, 5 give {1: [title 1,
        // value, value], 3: [title 3, value]}, and the value for 5 has no title and is dropped.
        CustomJsonArray ValuesArray = RootObj.getJSONArray("values");

        for (int sIndex = 0; sIndex < ValuesArray.length(); sIndex++)
        {
            CustomJsonObject tmp = ValuesArray.getJSONObject(sIndex);
            StSearchItem stData = new StSearchItem(tmp);

            if (tmp == null)
            {
                continue;
            }

            List<StSearchItem> stTitleList = stDataList.get(stData.sTitleID);

            if (stTitleList != null)
            {
                stTitleList.add(stData);
            }
        }

        return stDataList;
    }


}
