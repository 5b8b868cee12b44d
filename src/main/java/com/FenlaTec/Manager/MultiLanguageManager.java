/*
 * Loads display strings from a CSV in the app's assets into a list of ID/message pairs and looks
 * them up by ID, picking one column by the device locale. Initialize reads the whole file once.
 * GetText triggers that load on first use if it has not happened, then searches the list in order.
 * The varargs GetText builds on the plain one and fills numbered placeholders. Release drops the
 * singleton, so the next instance rereads the CSV on its first lookup.
 */
package com.FenlaTec.Manager;

import android.content.Context;
import android.content.res.AssetManager;

import com.FenlaTec.App;
import com.FenlaTec.Custom.ExtensionBufferedReader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

public class MultiLanguageManager {

    private static final String CSV_FILEPATHNAME = "csv/message.csv";
    //==============================================================================
    private static MultiLanguageManager s_instance = null;

    /**
     * Stays null until Initialize runs; GetText uses that null as its cue to load.
     */
    private ArrayList<StMessage> m_stMessageList = null; // 文言集
    //==============================================================================
    public static class StMessage implements Cloneable{
        public String strID;
        public String strMessage;
    }

    /**
     * コンストラクタ
     */
    private MultiLanguageManager() {
    }

    /**
     * シングルトンインスタンス取得
     * @return シングルトンインスタンス
     */
    public static MultiLanguageManager GetInstance() {
        if(s_instance == null) {
            s_instance = new MultiLanguageManager();
        }
        return s_instance;
    }

    /**
     * マルチランゲージマネージャ解放
     */
    public static void Release() {
        s_instance = null;
    }

    /**
     * 初期化
     * @param _Context コンテキスト
     */
    public void Initialize(Context _Context) {
        // With no Context nothing is read, and the list is left as it was.
        if(_Context == null){
            return;
        }
        m_stMessageList = new ArrayList<StMessage>();
        //assets フォルダ内の文言CSVを読み込む

        AssetManager assets = _Context.getResources().getAssets();
        InputStream is = null;
        try {
            is = assets.open(CSV_FILEPATHNAME);
            ExtensionBufferedReader br = new ExtensionBufferedReader(new InputStreamReader(is,"UTF-8") );
            String line;
            while ((line = br.readLine()) != null) {
                // Limit -1 keeps trailing empty fields, so a line like ID,text, still yields three
                // fields, the third of them empty.
                String[] lineAry = line.split(",",-1);
                StMessage stMessage = new StMessage();
                // Lines with fewer than three fields are skipped.
                if(3 <= lineAry.length){
                    stMessage.strID = lineAry[0];
                    // 端末のロケールを取得
                    Locale loc = _Context.getResources().getConfiguration().locale;
                    String locale = loc.toString();
                    // Column 1 is used only when the locale string is exactly ja_JP; any other
                    // locale, including plain ja, reads column 2.
                    int sLanguage = 2;
                    if (locale.equals("ja_JP")) {
                        sLanguage = 1;
                    }
                    stMessage.strMessage = lineAry[sLanguage];
                    // An empty locale column falls back to column 1, so for ID,text, a non-ja_JP
                    // device still gets text.
                    if (stMessage.strMessage.length() == 0) {
                        stMessage.strMessage = lineAry[1];
                    }
                    // ダブルコーテーションを削除
                    stMessage.strMessage = stMessage.strMessage.replaceAll("\"", "");
                    // Because the line was already split on plain commas, message commas are
                    // stored in the CSV as full-width commas and converted back after the quotes
                    // are removed.
                    stMessage.strID = stMessage.strID.replaceAll("\"", "");
                    // 全角カンマを半角カンマに変換
                    stMessage.strMessage = stMessage.strMessage.replaceAll("，", ",");

                    m_stMessageList.add(stMessage);
                }
            }
            br.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 文言取得
     * @param strTextID 文言ＩＤ
     * @return 文言
     */
    public String GetText(String strTextID) {
        String strResult = "";
        // Null or empty IDs return an empty string without loading anything.
        if(strTextID == null || true == strTextID.isEmpty()){
            return  strResult;
        }

        if(m_stMessageList == null){
            Initialize(App.GetApplicationInstance().getApplicationContext());
        }

        // Linear search: with duplicate IDs the first line in the file wins, and an unknown ID
        // leaves the empty-string result.
        for(StMessage stMessage: m_stMessageList){
            if(strTextID.compareTo(stMessage.strID) == 0){
                strResult = stMessage.strMessage;
                break;
            }
        }

        return strResult;
    }

    /**
     * 文言取得（引数付き）
     * @param strTextID 文言ＩＤ
     * @return 文言
     */
    public String GetText(String strTextID, String... strArgs) {
        // This resolves to the single-argument overload, since Java prefers a non-varargs match,
        // so it does not recurse.
        String strResult = GetText(strTextID);
        if(strArgs != null && 0 < strArgs.length) {
            // {} and {0} both take the first argument, and every occurrence is replaced; arguments
            // beyond the fourth are ignored. Example: {0} of {1} with 3 and 5 gives 3 of 5.
            strResult = strResult.replace("{}",strArgs[0]);
            strResult = strResult.replace("{0}",strArgs[0]);
        }
        if(strArgs != null && 1 < strArgs.length) {
            strResult = strResult.replace("{1}",strArgs[1]);
        }
        if(strArgs != null && 2 < strArgs.length) {
            strResult = strResult.replace("{2}",strArgs[2]);
        }
        if(strArgs != null && 3 < strArgs.length) {
            strResult = strResult.replace("{3}",strArgs[3]);
        }

        return strResult;
    }
}
