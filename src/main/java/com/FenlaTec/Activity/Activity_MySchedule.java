/*
 * Shows one day's schedule at a time. onCreate starts on today, and the prev and next buttons move
 * m_CurrentDay by one day; each move relabels the date and asks API_Stylist for that day. Replies
 * arrive in onSuccess, which parses them into StSchedule lists. These are cached in m_ScheduleList
 * under the requested day's yyyyMMdd integer, and only the list for the day still displayed is
 * drawn.
 */
package com.FenlaTec.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.FenlaTec.API.API_Stylist;
import com.FenlaTec.API.HTTPConection;
import com.FenlaTec.Adapter.Adapter_Schedule;
import com.FenlaTec.Custom.CustomJsonArray;
import com.FenlaTec.Custom.CustomJsonObject;
import com.FenlaTec.R;
import com.FenlaTec.Structure.StSchedule;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class Activity_MySchedule extends Activity_Base implements HTTPConection.ResponseCallback, View.OnClickListener {

    //-------------------------------------------------------------------- ローカル変数
    /**
     * スケジュール一括(キー:日付)
     */
    private HashMap<Integer, ArrayList<StSchedule>> m_ScheduleList = new HashMap<Integer, ArrayList<StSchedule>>();
    /**
     * 表示日
     */
    private Date m_CurrentDay;
    /**
     * 表示日のテキスト
     */
    private TextView m_TextDate;
    /**
     * スケジュール表示領域
     */
    private RelativeLayout m_LayoutSchedule;


    //---------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myschedule);

        // Only the date part matters, since every use of this value formats it down to the day.
        m_CurrentDay = new Date(System.currentTimeMillis());
        m_TextDate = (TextView)findViewById(R.id.text_date);

        findViewById(R.id.button_prev).setOnClickListener(this);
        findViewById(R.id.button_next).setOnClickListener(this);

        m_LayoutSchedule = (RelativeLayout)findViewById(R.id.layout_schedule);

        // The label is set before the request, so the new date shows while the reply is still
        // pending.
        SetCurrentDisplayDate();
        GetCurrentSchedule();
    }

    //---------------------------------------------------------------------
    //! HTTP通信成功時のCallback
    //!
    //! @param[in]  _stData : 受信したデータ
    //! @param[in]  _api    : 呼び出し元API
    //---------------------------------------------------------------------
    @Override
    public void onSuccess(HTTPConection.StResponseData _stData, HTTPConection _api) {

        // The reply body is expected to carry a "schedules" array with one object per entry.
        CustomJsonObject RootObj = new CustomJsonObject(_stData.m_strResult);
        CustomJsonArray schedules = RootObj.getJSONArray("schedules");

        String strMessage = "";
        ArrayList<StSchedule> stScehules = new ArrayList<StSchedule>();
        // An empty array stores an empty list, which SetSchedules draws as an empty area.
        for(int ii = 0; ii < schedules.length(); ++ii){

            StSchedule stData = new StSchedule(schedules.getJSONObject(ii));
            // Each entry adds its name, start and end lines to one running text, with no separator
            // between entries.
            strMessage += stData.strCustomerName + "\nStart:" + stData.strStartTime + "\nEnd:" + stData.strEndTime;

            stScehules.add(stData);
        }
        // The result is stored under the day that was requested, read back from the request's
        // URL, and shown only if that day is still displayed.
        Integer sDay = Integer.valueOf(Uri.parse(_stData.m_strURL).getQueryParameter("day"));
        m_ScheduleList.put(sDay, stScehules);

        // For example, a reply for the previous day that arrives after next was pressed is cached
        // but not drawn. Navigation always sends a new request rather than reading the cache.
        if (sDay.equals(ConvertCurrentDay2Integer())) {
            SetSchedules();
            ((TextView)findViewById(R.id.textView2)).setText(strMessage);
        }
    }

    //---------------------------------------------------------------------
    //! HTTP通信失敗時のCallback
    //!
    //! @param[in]  _stData : 受信したデータ
    //! @param[in]  _api    : 送信元API
    //---------------------------------------------------------------------
    @Override
    public void onFailed(HTTPConection.StResponseData _stData, HTTPConection _api) {

    }

    //---------------------------------------------------------------------
    //! HTTP通信終了時のCallback（成功or 失敗で関数は呼び出される）
    //!
    //! @param[in]  _stData : 受信したデータ
    //! @param[in]  _api    : 呼び出し元API
    //---------------------------------------------------------------------
    @Override
    public void onConnectionEnd(HTTPConection.StResponseData _stData, HTTPConection _api) {

    }

    private void SetSchedules(){
        // Rows from the previous day are removed first, because each row is added as a new view.
        m_LayoutSchedule.removeAllViews();

        // Called only from onSuccess after this day's list was stored, so the lookup finds a list.
        ArrayList<StSchedule> stSchedules = m_ScheduleList.get(ConvertCurrentDay2Integer());
        for(StSchedule stData:stSchedules){
            // A new Adapter_Schedule supplies one row view per entry, and the views are added in
            // reply order.
            Adapter_Schedule view_Reserve = new Adapter_Schedule(this);
            view_Reserve.setData(stData);

            m_LayoutSchedule.addView(view_Reserve.getView());
        }
    }

    private void SetCurrentDisplayDate(){

        // Month and day only, for the on-screen label.
        DateFormat df = new SimpleDateFormat("MM月dd日");
        m_TextDate.setText(df.format(m_CurrentDay));
    }

    private void GetCurrentSchedule(){

        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        // The eight-digit yyyyMMdd number sent here is the same value ConvertCurrentDay2Integer
        // computes and onSuccess reads back from the "day" query parameter.
        int sDay = Integer.valueOf(df.format(m_CurrentDay));

        API_Stylist api = new API_Stylist();
        api.SetDelegate(this);
        api.GetSchedule(sDay);
    }

    private Integer ConvertCurrentDay2Integer(){

        // Must use the same pattern as GetCurrentSchedule, or cached keys would never match the
        // displayed day.
        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        return Integer.valueOf(df.format(m_CurrentDay));
    }
//＜ OnClickCallback ＞＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜
    //---------------------------------------------------------------------
    //! OnClickイベントに対してのコールバック処理を行う。
    //!
    //! @param[in]  v:コールバックが行われた項目のInstanceを取得する。
    //! @return     なし
    //! @par        内容
    //!          各種ボタンなどのclickイベントを実行する。
    //---------------------------------------------------------------------
    @Override
    public void onClick(View v) {

		switch(v.getId())
		{
            case R.id.button_prev:{
                Calendar cal = Calendar.getInstance();
                cal.setTime(m_CurrentDay);
                // Calendar.add rolls over month and year ends, so stepping back from the first of
                // a month gives the last day of the previous month.
                cal.add(Calendar.DATE, -1);
                m_CurrentDay = cal.getTime();

                SetCurrentDisplayDate();
                GetCurrentSchedule();

                break;
            }
            case R.id.button_next:{
                Calendar cal = Calendar.getInstance();
                cal.setTime(m_CurrentDay);
                // Same as prev but one day forward; each press sends a new request even for a day
                // already cached.
                cal.add(Calendar.DATE, 1);
                m_CurrentDay = cal.getTime();

                SetCurrentDisplayDate();
                GetCurrentSchedule();
                break;
            }
        }
    }
}
