/*
 * Shows one news page in a WebView. The URL comes from the starting intent's "url" extra, and a
 * WebViewClient shows a progress bar while each page loads and hides it when loading finishes.
 */
package com.FenlaTec.Activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.FenlaTec.R;

public class Activity_NewsDetail extends Activity_Base {

    //-------------------------------------------------------------------- ローカル変数
    /**
     * ニュースを表示するWebView
     */
    private WebView m_WebView;
    /**
     * 読み込み中の表示
     */
    private ProgressBar m_Progress;


    //---------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetail);

        m_WebView = (WebView)findViewById(R.id.WebView);
        m_Progress = (ProgressBar)findViewById(R.id.ProgressBar);

        // The page to show is passed in by whoever starts this screen, under the key "url".
        String strURL = getIntent().getStringExtra("url");

        m_WebView.loadUrl(strURL);
        m_WebView.getSettings().setJavaScriptEnabled(true);
        m_WebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Both the window's indeterminate indicator and the layout's ProgressBar are
                // driven. Every load, including links followed inside the view, shows them again.
                setProgressBarIndeterminateVisibility(true);
                m_Progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setProgressBarIndeterminateVisibility(false);
                // Hidden on each finished load, so the bar never stays up after a page completes.
                m_Progress.setVisibility(View.GONE);
            }
        });
    }
//＜ Override Methods ＞＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜＜
    //---------------------------------------------------------------------
    //! Device(Key)ボタン操作時に呼び出されるAPI
    //!
    //! @param[in]  _sKeyCode          :押されたシステムボタンのID
    //! @param[in]  _Event             :キーイベント
    //! @return     システム側の処理結果
    //! @par        内容
    //!             処理はシステム側にゆだねる。
    //---------------------------------------------------------------------
    @Override
    public boolean onKeyDown(int _sKeyCode, KeyEvent _Event) {

        // Back is handed straight to the default handling; no step back through the WebView's
        // history is taken here.
        return super.onKeyDown(_sKeyCode, _Event);
    }
}
