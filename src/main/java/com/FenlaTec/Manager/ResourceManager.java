/*
 * Keeps the user's saved settings (tutorial flag, phone number, password, user ID, stylist flag,
 * salon and stylist IDs) in one StPreferenceData object backed by a private SharedPreferences
 * file. Initialize stores the Context and reads the file. GetPreferenceData hands out the shared
 * object, SetPreferenceData swaps it, and CommitPreferenceData writes its fields back. Edits to
 * the returned object are saved only when CommitPreferenceData is called, and nothing is read or
 * written until a Context has been given.
 */
package com.FenlaTec.Manager;

import android.content.Context;
import android.content.SharedPreferences;

public class ResourceManager {

    //==============================================================================
    private static final String strPreference = "hmv";
    //==============================================================================
    private static ResourceManager instance = null;
    /**
     * Set only by Initialize; while it is null, loading and committing do nothing.
     */
    private Context m_Context;
    /**プリファレンスデータ*/
    private StPreferenceData m_stPrefData;

    //==============================================================================
    public static class StPreferenceData {
        /** チュートリアル表示フラグ */
        public boolean bIsTutorial;
        public String strPhoneNumber;
        public String strPassword;
        public String strUserID;
        /** スタイリストか */
        public boolean bStylist;
        /** 所属サロンID */
        public int sSalonID;
        /** スタイリストID */
        public int sStylistID;
    }
    //==============================================================================

    /**
     * コンストラクタ
     */
    private ResourceManager() {
    }

    /**
     * シングルトンインスタンス取得
     * @return シングルトンインスタンス
     */
    public static ResourceManager GetInstance() {
        if(instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    /**
     * 初期化処理
     *
     * @param _Context 画面情報
     */
    public void Initialize(Context _Context) {
        // Reads stored settings right away, replacing any in-memory values.
        m_Context = _Context;
        LoadPreferenceData();
    }

    /**
     * リソースマネージャ解放
     */
    public static void Release() {
        instance = null;
    }

    /**
     * プリファレンスデータ再読み込み
     */
    public void LoadPreferenceData() {
        if(m_Context != null) {
            if(m_stPrefData == null) {
                m_stPrefData = new StPreferenceData();
            }
            // プリファレンス読み込み
            SharedPreferences csPref = m_Context.getSharedPreferences(strPreference, Context.MODE_PRIVATE);
            // Keys absent from the file fall back to these defaults: the tutorial shows, the user
            // ID is -1, and both IDs are 0. Reloading overwrites the fields of the existing
            // object, so unsaved edits to it are lost.
            m_stPrefData.bIsTutorial = csPref.getBoolean("bIsTutorial", true);
            m_stPrefData.strPhoneNumber = csPref.getString("strPhoneNumber", "");
            m_stPrefData.strPassword = csPref.getString("strPassword", "");
            m_stPrefData.strUserID = csPref.getString("strUserID", "-1");
            m_stPrefData.bStylist = csPref.getBoolean("bStylist", false);
            m_stPrefData.sSalonID = csPref.getInt("sSalonID", 0);
            m_stPrefData.sStylistID = csPref.getInt("sStylistID", 0);
        }
    }

    /**
     * プリファレンスデータ取得
     * @return プリファレンスデータ
     */
    public StPreferenceData GetPreferenceData() {
        // Without a Context, the new object keeps Java defaults rather than the load defaults:
        // tutorial false and strings null instead of true and empty.
        if(m_stPrefData == null) {
            m_stPrefData = new StPreferenceData();
            LoadPreferenceData();
        }
        return m_stPrefData;
    }

    /**
     * プリファレンスデータ設定
     * @param _stPreferenceData プリファレンスデータ
     */
    public void SetPreferenceData(StPreferenceData _stPreferenceData) {
        // Only replaces the in-memory object; nothing reaches storage until CommitPreferenceData.
        m_stPrefData = _stPreferenceData;
    }

    /**
     * プリファレンスデータ コミット
     */
    public void CommitPreferenceData() {
        if(m_Context != null) {
            if(m_stPrefData == null) {
                m_stPrefData = new StPreferenceData();
            }
            SharedPreferences csPref = m_Context.getSharedPreferences(strPreference, Context.MODE_PRIVATE);
            SharedPreferences.Editor csPreEditor = csPref.edit();
            csPreEditor.putBoolean("bIsTutorial", m_stPrefData.bIsTutorial);
            csPreEditor.putString("strPhoneNumber", m_stPrefData.strPhoneNumber);
            csPreEditor.putString("strPassword", m_stPrefData.strPassword);
            csPreEditor.putString("strUserID", m_stPrefData.strUserID);
            csPreEditor.putBoolean("bStylist", m_stPrefData.bStylist);
            csPreEditor.putInt("sSalonID", m_stPrefData.sSalonID);
            csPreEditor.putInt("sStylistID", m_stPrefData.sStylistID);

            // commit writes synchronously on the calling thread, unlike apply.
            csPreEditor.commit();
        }
    }


}
