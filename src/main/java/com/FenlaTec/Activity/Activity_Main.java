/*
 * Runs the app's main screen. A FragmentTabHost holds four tab fragments, and m_TabInfo keeps each
 * tab's indicator button so the selection can be shown. There is also a slide-out menu and a
 * two-step tutorial overlay. onCreate must build the tabs before onTabChanged or ChangeTab can
 * act, because both work through the tag strings that CreateTab registers. The back key first lets
 * the shown Fragment_Base try to go back, then tries the fragment manager's back stack, and
 * otherwise asks whether to finish. The activity also registers itself as the application's login
 * callback, so a successful login sets up the slide menu again.
 */
package com.FenlaTec.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

import com.FenlaTec.App;
import com.FenlaTec.Custom.CustomSlideMenu;
import com.FenlaTec.Custom.CustomTabButton;
import com.FenlaTec.Fragment.Fragment_Base;
import com.FenlaTec.Fragment.Fragment_Catalog;
import com.FenlaTec.Fragment.Fragment_News;
import com.FenlaTec.Fragment.Fragment_Search;
import com.FenlaTec.Fragment.Fragment_Top;
import com.FenlaTec.Manager.MultiLanguageManager;
import com.FenlaTec.Manager.ResourceManager;
import com.FenlaTec.R;
import com.FenlaTec.listener.OnLoginSuccess;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Activity_Main extends Activity_Base implements TabHost.OnTabChangeListener, View.OnClickListener ,OnLoginSuccess {

    //-------------------------------------------------------------------- ローカル変数
    /**
     * メインのアクティビティ
     */
    private Activity_Base m_Activity;
    /**
     * TabHost
     */
    private FragmentTabHost m_TabHost;
    /*
     * タブの情報
     */
    private HashMap<String, CustomTabButton> m_TabInfo = new HashMap<String, CustomTabButton>();
    //---------------------------------------
    private CustomSlideMenu m_SlidingMenu = null;


    //---------------------------------------------------------------------
    // ライフサイクル：Create
    //---------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Kept so that the anonymous dialog listener in onKeyDown and the Go methods can reach the
        // activity; it is the same object as this.
        m_Activity = this;

        //  TabHostのセットアップ
        m_TabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
        // setup must come before any addTab call. R.id.container is the view each tab's fragment
        // is placed in, and getCurrentFragment later finds the shown fragment by the same id.
        m_TabHost.setup(this, getSupportFragmentManager(), R.id.container);

        //  多言語化の宣言を取得する。
        MultiLanguageManager instance = MultiLanguageManager.GetInstance();

        //  各タブの生成
        CreateTab(instance.GetText("100"), R.drawable.menu_home_on, R.drawable.menu_home_off, Fragment_Top.class);
        // Each tab is keyed by its fragment class's toString(), for example "class
        // com.FenlaTec.Fragment.Fragment_Catalog". ChangeTab callers must pass that exact
        // string.
        CreateTab(instance.GetText("101"), R.drawable.menu_hairkatarogu_on, R.drawable.menu_hairkatarogu_off, Fragment_Catalog.class);
        // Tabs appear in the order they are added, and the first one added, Fragment_Top, becomes
        // the current tab, matching the button selected by hand below.
        CreateTab(instance.GetText("102"), R.drawable.menu_search_on, R.drawable.menu_search_off, Fragment_Search.class);
        CreateTab(instance.GetText("103"), R.drawable.menu_news_on, R.drawable.menu_news_off, Fragment_News.class);

        // イベント登録
        m_TabHost.setOnTabChangedListener(this);

        //  初期タブの選択を行う。
        m_TabInfo.get(Fragment_Top.class.toString()).SetSelected(true);

        // The tutorial overlay runs in two steps. The top image is the first step; clicking it
        // reveals the login image, and clicking that ends the tutorial in onClick.
        findViewById(R.id.image_tutorial_top).setOnClickListener(this);
        findViewById(R.id.image_tutorial_login).setOnClickListener(this);
        // Only the first tutorial step is visible when the screen opens.
        findViewById(R.id.image_tutorial_login).setVisibility(View.GONE);
        // The overlay shows until its last step clears the tutorial flag.
        if(ResourceManager.GetInstance().GetPreferenceData().bIsTutorial == false){
            findViewById(R.id.layout_tutorial).setVisibility(View.GONE);
        }

        findViewById(R.id.Button_Menu).setOnClickListener(this);

        //  メニューの作成を実施する。
        m_SlidingMenu = new CustomSlideMenu(this);
        // Only one login callback is held application-wide, so the Activity_Main created most
        // recently replaces any earlier one; onDestroy clears it.
        App.GetApplicationInstance().m_LoginCallback = this;
    }

    //---------------------------------------------------------------------
    //! タブを生成する。
    //!
    //! @param[in]  _strName           :タブ名称
    //! @param[in]  _sOnImageID        :選択時の画像ID
    //! @param[in]  _sOffImageID       :選択解除時の画像ID
    //! @param[in]  _Class             :タブに関連しているクラスの接続名称
    //! @par        内容
    //!             タブの生成を行う。
    //---------------------------------------------------------------------
    private void CreateTab(
            String      _strName,
            int         _sOnImageID,
            int         _sOffImageID,
            Class<?>    _Class){

        //  タブのインフレーション作成を行う。
        TabHost.TabSpec tabSpec = m_TabHost.newTabSpec(_Class.toString());
        // The button is made with the application context and receives both images; which of them
        // it shows is switched through SetSelected, called from onCreate and onTabChanged.
        CustomTabButton tab = new CustomTabButton(getApplicationContext(), _strName);
        tab.SetImage(_sOnImageID, _sOffImageID);

        tabSpec.setIndicator(tab);
        // The tab host creates the fragment from _Class when this tab is shown in R.id.container;
        // null means no arguments Bundle is passed to it.
        m_TabHost.addTab(tabSpec, _Class, null);
        // The map key equals the tab tag, which lets onTabChanged match the tag it receives.
        // Adding the same class twice would replace its button in the map.
        m_TabInfo.put(_Class.toString(), tab);
    }

//＜ Override Methods ＞＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜
    //---------------------------------------------------------------------
    //! TabChange時の通知を取得する。
    //!
    //! @param[in]  tabId              :変更されたタブの接続名称
    //! @par        内容
    //!             TabHostのタブ変更時に通知が来る
    //!             これにより表示するタブの変更を行う。
    //---------------------------------------------------------------------
    @Override
    public void onTabChanged(String tabId) {

        //  タブのすべてに通知を行い、それぞれ違ったら解除を行う。
        Iterator it = m_TabInfo.entrySet().iterator();
        // Every button is cleared and only the one whose key equals tabId is set again, so
        // choosing the search tab leaves exactly that button selected. A tabId that matches no key
        // leaves all four cleared.
        while (it.hasNext()){
            Map.Entry<String, CustomTabButton> entry = (Map.Entry<String, CustomTabButton>)it.next();
            entry.getValue().SetSelected(false);
            if(tabId.compareTo(entry.getKey()) == 0){
                entry.getValue().SetSelected(true);
            }
        }
    }

    //---------------------------------------------------------------------
    //! 表示するタブを変更する。
    //!
    //! @param[in]  _strFragmentClass  :遷移先Class
    //! @par        内容
    //!             表示するタブを変更する。
    //---------------------------------------------------------------------
    public void ChangeTab(String _strFragmentClass){

        // A tag that names no tab changes nothing. A tag for a different tab makes the tab host
        // swap the fragment in R.id.container and call onTabChanged, which moves the button
        // selection.
        m_TabHost.setCurrentTabByTag(_strFragmentClass);
    }
    //---------------------------------------------------------------------
    //! ライフサイクル：Resume
    //!
    //! @par        内容
    //!         各種成否の設定を行う。
    //---------------------------------------------------------------------
    @Override
    public void onResume(){
        super.onResume();

        // Checked on every return to this screen, so coming back from Activity_Login with a stored
        // user ID other than "-1" hides the menu's login button.
        if(0 != ResourceManager.GetInstance().GetPreferenceData().strUserID.compareTo("-1")){
            m_SlidingMenu.findViewById(R.id.Button_Login).setVisibility(View.GONE);
        }
        if(m_SlidingMenu.isMenuShowing()){
            // A menu left open when the screen went to the background is shut on return.
            m_SlidingMenu.toggle(false);
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // A destroyed main screen no longer takes the login callback.
        if(App.GetApplicationInstance().m_LoginCallback == this){
            App.GetApplicationInstance().m_LoginCallback = null;
        }
    }

//＜ Override Methods ＞＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜
    //---------------------------------------------------------------------
    //! Device(Key)ボタン操作時に呼び出されるAPI
    //!
    //! @param[in]  _sKeyCode          :押されたシステムボタンのID
    //! @param[in]  _Event             :キーイベント
    //! @return     true：バックスタックを戻した
    //!             false：終了確認ダイアログを表示した
    //!             それ以外のキーはシステム側に処理をゆだねる。
    //! @par        内容
    //!             バックボタンに関する処理を行う。
    //---------------------------------------------------------------------
    @Override
    public boolean onKeyDown(int _sKeyCode, KeyEvent _Event) {
        switch(_sKeyCode){
            case KeyEvent.KEYCODE_BACK:
                // getCurrentFragment casts whatever R.id.container holds to Fragment_Base.
                Fragment_Base child = getCurrentFragment();

                //==============================================
                //  表示しているFragmentで戻る処理が行われなかった場合は、
                //  FragmentManagerのバックスタックを戻す。
                //==============================================
                boolean bRet = child.popBackStack();
                // Only a false result from the fragment leads to the back-stack check; any path
                // that does not return true below goes on to the exit dialog.
                if(bRet == false){
                    FragmentManager fg = child.getFragmentManager();
                    // This is the manager the fragment was added with, the activity's support
                    // FragmentManager that the tab host uses.
                    int sStack = fg.getBackStackEntryCount();
                    if(0 != sStack){
                        // One entry is popped per back press, and returning true marks the key as
                        // handled.
                        fg.popBackStack();
                        return true;
                    }
                }

                // The title and button texts are looked up by key from MultiLanguageManager. The
                // positive button finishes the activity and the negative one only closes the
                // dialog.
                new AlertDialog.Builder(this)
                        .setTitle(MultiLanguageManager.GetInstance().GetText("10000"))
                        .setPositiveButton(MultiLanguageManager.GetInstance().GetText("10001"), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                m_Activity.finish();
                            }
                        })
                        .setNegativeButton(MultiLanguageManager.GetInstance().GetText("10002"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();

                // super.onKeyDown is not reached for the back key, so the default back handling is
                // not started here while the dialog is open.
                return false;
        }

        // Every key other than back keeps the default handling.
        return super.onKeyDown(_sKeyCode, _Event);
    }

//＜ Local Methods ＞＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜

    //---------------------------------------------------------------------
    //! 表示しているFragmentを取得する
    //! @return     Fragment
    //---------------------------------------------------------------------
    private Fragment_Base getCurrentFragment(){

        FragmentManager fm = getSupportFragmentManager();
        // The shown tab's fragment sits in the container the tab host fills, so looking it up by
        // that id finds it; the cast requires it to extend Fragment_Base.
        Fragment_Base child = (Fragment_Base) fm.findFragmentById(R.id.container);

        return child;
    }

//＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜
    //---------------------------------------------------------------------
    //! OnClickイベントに対してのコールバック処理を行う。
    //!
    //! @param[in]  v:コールバックが行われた項目のInstanceを取得する。
    //! @return     なし
    //! @par        内容
    //!             各種ボタンなどのclickイベントを実行する。
    //---------------------------------------------------------------------
    @Override
    public void onClick(View v){
        switch(v.getId())
        {
            case R.id.Button_Menu:
                // Both the menu button and the first tutorial step open the slide menu.
                m_SlidingMenu.showMenu();
                break;

            case R.id.image_tutorial_top:
                m_SlidingMenu.showMenu();
                // Hiding the first image and showing the second enforces the step order, since the
                // second image is not visible until this runs.
                findViewById(R.id.image_tutorial_top).setVisibility(View.GONE);
                findViewById(R.id.image_tutorial_login).setVisibility(View.VISIBLE);
                break;

            case R.id.image_tutorial_login:
                findViewById(R.id.layout_tutorial).setVisibility(View.GONE);
                // The flag is changed on the shared preference data and then committed, so the
                // next onCreate hides the overlay from the start.
                ResourceManager.GetInstance().GetPreferenceData().bIsTutorial = false;
                ResourceManager.GetInstance().CommitPreferenceData();
                break;

            default:
                break;
        }
    }

    //---------------------------------------------------------------------
    //! 最近見た項目の画面に遷移する。
    //---------------------------------------------------------------------
    private void GoRecently(){
        // Each Go method starts a screen by explicit class, with no extras, and leaves this
        // activity running beneath it.
        Intent intent = new Intent();
        intent.setClass(m_Activity, Activity_Recently.class);
        m_Activity.startActivity(intent);
    }
    //---------------------------------------------------------------------
    //! お気に入り画面に遷移する。
    //---------------------------------------------------------------------
    private void GoFavorit(){
        Intent intent = new Intent();
        intent.setClass(m_Activity, Activity_Favorite.class);
        m_Activity.startActivity(intent);
    }
    //---------------------------------------------------------------------
    //! スタイリスト詳細画面に遷移する。
    //---------------------------------------------------------------------
    private void GoProfile(){
        Intent intent = new Intent();
        intent.setClass(m_Activity, Activity_Stylist_Detail.class);
        m_Activity.startActivity(intent);
    }
    //---------------------------------------------------------------------
    //! マイページに遷移する。
    //---------------------------------------------------------------------
    private void GoMyPage(){

        Intent intent = new Intent();
        intent.setClass(m_Activity, Activity_Mypage.class);
        m_Activity.startActivity(intent);
    }

    //---------------------------------------------------------------------
    //! ログイン画面へ遷移する
    //---------------------------------------------------------------------
    private void GoLogin(){

        Intent intent = new Intent();
        intent.setClass(m_Activity, Activity_Login.class);
        m_Activity.startActivity(intent);
    }
//---------------------------------------------------------------------
    //! ログイン成功時の処理
    //---------------------------------------------------------------------
    @Override
    public void onLogin(){

        // Reached through App's m_LoginCallback, which onCreate points at this activity; the slide
        // menu's Initialize is run again.
        m_SlidingMenu.Initialize();
    }
}
