/*
 * Holds app-wide data shared between screens behind a lazily created singleton: news, salon, area,
 * stylist and recommendation lists, per-parent area detail lists, search-condition maps and two
 * image caches. Screens call GetInstance, then Initialize to create the core lists. The Add
 * methods then fill those lists, and the Get methods hand back the live lists rather than copies,
 * so one screen's edits show up on every other screen. Release drops the instance, so the next
 * GetInstance starts with every field null again. GetImageCash builds a Volley ImageLoader over an
 * LRU memory cache, separate from the plain map used by AddImageCache and GetImageCache.
 */
package com.FenlaTec.Manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.FenlaTec.App;
import com.FenlaTec.Structure.StAreaInfo;
import com.FenlaTec.Structure.StNewsInfo;
import com.FenlaTec.Structure.StRecommend;
import com.FenlaTec.Structure.StSalonInfo;
import com.FenlaTec.Structure.StSearchItem;
import com.FenlaTec.Structure.StStylist;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataManager {
    //==============================================================================
    private static DataManager instance = null;

    // 画面間で共用可能なデータ
    public StSearchItem m_stSearch_SalonArea; // 検索に利用する情報

    //==============================================================================
    // ここのデータを利用する場合は注意
    // 利用が終わった場合は必ずnullを設定してください

    private List<StNewsInfo> m_NewsList = null; // お知らせ情報データリスト
    private List<StSalonInfo> m_SalonList = null; // サロンデータリスト
    private List<StAreaInfo> m_AreaList = null; // エリア情報データリスト
    private List<StStylist> m_Stylist = null; //スタイリストデータ
    private ImageLoader m_ImageLoader;
    private RequestQueue m_Queue;

    // サロン一覧選択された「都道府県、駅、こだわり」のリストを保持
    private Map<Integer,List<StAreaInfo>> m_AreaDetailList = null; // 「都道府県、駅、こだわり」リスト
    // おすすめスタイルリスト
    private List<StRecommend> m_stRecommentList = null;
    // スタイリスト一覧で選択されている「駅、サロン」を格納する
    private Map<Integer,List<StSearchItem>> m_StylistCondirionDetailList = null;
    // type 1 のサーチ条件
    private Map<Integer,List<StSearchItem>> m_CondirionDetailList = null;

    //画像キャッシュ用
    public Map<String,Bitmap> m_ImageDataList = null;

    /**
     * コンストラクタ
     */
    private DataManager() {
    }

    /**
     * シングルトンインスタンス取得
     * @return シングルトンインスタンス
     */
    public static DataManager GetInstance() {
        // Created on first call; the same instance is returned until Release clears the static
        // reference.
        if(instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    /**
     * 初期データ取得メイン
     */
    public void Initialize(Context _Context){

        // 各種データを生成
        m_NewsList = new ArrayList<StNewsInfo>();
        // Replaces any existing lists, so calling Initialize again discards their contents; the
        // Context argument is not used, and the area detail map and image map are left as they
        // were.
        m_SalonList = new ArrayList<StSalonInfo>();
        m_AreaList = new ArrayList<StAreaInfo>();
        m_stRecommentList = new ArrayList<StRecommend>();
        m_Stylist = new ArrayList<>();
    }

    /**
     * データマネージャ解放
     */
    public static void Release() {
        // Only the static reference is cleared; screens still holding the old instance keep its
        // data, while later GetInstance calls get an empty one.
        instance = null;
    }

    //=====================================================================================================

    /**
     * お知らせ情報追加
     * @param _stData お知らせ情報データ
     */
    public void AddNewsInfoList(StNewsInfo _stData) {

        if(_stData != null){
            // The list is created lazily here, so news can be added even before Initialize; a null
            // item is ignored.
            if(m_NewsList == null){
                m_NewsList = new ArrayList<StNewsInfo>();
            }
            m_NewsList.add(_stData);
        }
    }

    /**
     * お知らせ情報取得
     * @return お知らせ情報リスト
     */
    public List<StNewsInfo> GetNewsList() {
        // Returns the internal list itself, or null if neither Initialize nor AddNewsInfoList has
        // run yet.
        return m_NewsList;
    }

    /**
     * サロン情報追加
     * @param _stData サロン情報データ
     */
    public void AddSalonInfoList(StSalonInfo _stData) {

        if(_stData != null){
            // There is no lazy creation here: m_SalonList is made only by Initialize, which must
            // run before the first add.
            m_SalonList.add(_stData);
        }
    }

    /**
     * サロン情報取得
     * @return サロン情報リスト
     */
    public List<StSalonInfo> GetSalonList() {
        return m_SalonList;
    }

    /**
     * スタイリストデータ追加
     * @param _stData
     */
    public void AddStylistInfoList(StStylist _stData){
        if(_stData != null){
            // Like the salon list, m_Stylist exists only after Initialize has run.
            m_Stylist.add(_stData);
        }
    }

    /**
     * スタイリストデータ取得
     * @return
     */
    public List<StStylist> GetStyList() {
        return m_Stylist;
    }

    /**
     * エリア情報追加
     * @param _stData
     */
    public void AddAreaInfoList(StAreaInfo _stData){
        if(_stData != null){
            if(m_AreaList == null){
                m_AreaList = new ArrayList<StAreaInfo>();
            }
            m_AreaList.add(_stData);
        }
    }

    /**
     * エリア情報取得
     * @return
     */
    public List<StAreaInfo> GetAreaList() {
        return m_AreaList;
    }

    /**
     * エリア詳細情報追加
     * @param sParentAreaID 親の都道府県、駅を識別するためのＩＤ
     * @param _stData 追加データ
     */
    public void AddAreaDetailInfoList(int sParentAreaID, StAreaInfo _stData){

        List<StAreaInfo> stAreaList;
        if(_stData != null){
            if(m_AreaDetailList == null){ // nullチェック
                m_AreaDetailList = new HashMap<Integer, List<StAreaInfo>>();
            }
            // 親の都道府県がすでに存在していないか確認
            stAreaList = m_AreaDetailList.get(sParentAreaID);
            // Appends to an existing non-empty list in place, while a missing or empty entry gets
            // a fresh list; put then stores it under the parent ID. Example: adding A then B under
            // ID 13 leaves [A, B] at key 13, while a first item under ID 27 starts a new
            // one-element list.
            if(stAreaList == null || true == stAreaList.isEmpty()){
                // 存在しない。
                stAreaList = new ArrayList<StAreaInfo>();
            }
            stAreaList.add(_stData);
            m_AreaDetailList.put(sParentAreaID, stAreaList);
        }
    }

    /**
     * エリア詳細情報取得
     * @param _sParentAreaID 親の都道府県、駅を識別するためのＩＤ
     * @return
     */
    public List<StAreaInfo> GetAreaDetailList(int _sParentAreaID){

        // Returns null both before any detail was added and when the parent ID has no entry, so
        // callers must check for null.
        if(m_AreaDetailList == null){
            return null;
        }
        return m_AreaDetailList.get(_sParentAreaID);
    }

    /**
     * スタイリスト一覧で利用するサーチ条件をセット
     *
     * @param stData
     */
    public void SetStylistConditionList(Map<Integer,List<StSearchItem>> stData){

        // Stores the caller's map by reference, so later changes to that map show through
        // GetStylistConditionList.
        m_StylistCondirionDetailList = stData;
    }

    /**
     * type 1 のサーチ条件をセット
     */
    public void SetConditionList(Map<Integer,List<StSearchItem>> stData){

        m_CondirionDetailList = stData;
    }

    /**
     * スタイリスト一覧で利用するサーチ条件をセットを取得
     */
    public Map<Integer,List<StSearchItem>> GetStylistConditionList(){

        return m_StylistCondirionDetailList;
    }

    public void AddRecommend(StRecommend _stData) {

        if(_stData != null){
            if(m_stRecommentList == null){
                m_stRecommentList =new ArrayList<StRecommend>();
            }
            m_stRecommentList.add(_stData);
        }

    }

    public List<StRecommend> GetRecommendList() {
        // Unlike the other getters, this never returns null: if no list exists, an empty one is
        // created and kept.
        if(m_stRecommentList == null){
            m_stRecommentList =new ArrayList<StRecommend>();
        }
        return m_stRecommentList;
    }

    //=====================================================================================================

    public void AddImageCache(String strImageURL, Bitmap _Image) {

        // Null bitmaps are skipped, and a URL already present is overwritten. Entries stay until
        // ClearImageCache, since this map never evicts on its own.
        if(_Image != null){
            if(m_ImageDataList == null){
                m_ImageDataList =new HashMap<String, Bitmap>();
            }
            m_ImageDataList.put(strImageURL,_Image);
        }

    }

    public Bitmap GetImageCache(String strImageURL) {

        Bitmap stBitmapData = null;
        // strImageURL must be non-null; an empty URL, a missing map or a URL not yet cached all
        // yield null.
        if(m_ImageDataList != null && 0 != strImageURL.length()){

            stBitmapData = m_ImageDataList.get(strImageURL);
        }

        return stBitmapData;
    }

    public void ClearImageCache(){
        if(m_ImageDataList != null){
            // Empties the map but keeps it, so later adds reuse the same HashMap.
            m_ImageDataList.clear();
        }

    }



    public ImageLoader GetImageCash(){
        // The queue and loader are created on first use with the application instance and then
        // reused, so every caller shares one ImageLoader and one LRU cache.
        if (m_Queue == null) {
            m_Queue = Volley.newRequestQueue(App.GetApplicationInstance());
        }

        if (m_ImageLoader == null) {
            m_ImageLoader = new ImageLoader(m_Queue,
                    new ImageLruCache());
        }

        return m_ImageLoader;
    }

    // 画像のキャッシュ
    public static class ImageLruCache implements ImageLoader.ImageCache {
        // インメモリキャッシュ
        private LruCache<String, Bitmap> mMemoryCache;

        public ImageLruCache() {
            // 最大メモリ（KB単位）の8分の1を画像のキャッシュに使う
            int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            // The budget is in kilobytes to match sizeOf: with a 256 MB heap limit, maxMemory is
            // 262144 KB and the cache holds 32768 KB.
            int cacheSize = maxMemory / 8;
            mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Weighs each bitmap in KB so entries are measured against the KB budget; a
                    // 1000x1000 bitmap with 4000 row bytes costs 4000*1000/1024 = 3906.
                    return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
                }

                @Override
                protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                    if (!oldValue.isRecycled() && evicted) {
                    }
                }
            };
        }

        @Override
        public Bitmap getBitmap(String url) {
            // Volley checks this before a network fetch; a null return makes it download the image
            // and later hand it to putBitmap.
            return mMemoryCache.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            mMemoryCache.put(url, bitmap);
        }
    }

    //=====================================================================================================
}
