/*
 * Horizontal scroll view that snaps to 1-based pages as wide as itself and reports scroll start,
 * scroll end and page changes to one listener. On finger lift, onTouch picks the target page from
 * the last movement step and calls setPage. A Handler polls every 100 ms. onScrollChanged marks
 * the state IDLING, and each poll turns any non-NONE state into STOP. A poll that finds STOP with
 * the finger up reports the end and resets the state to NONE.
 */
package com.FenlaTec.Custom;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class CustomScrollView extends HorizontalScrollView implements View.OnTouchListener, Runnable {
	/**
	 * The end is reported on the second poll after the last scroll change, between 100 and 200 ms
	 * later.
	 */
	private static final int EVENT_WATCHTIME = 100;

	/**
	 * Set by subclasses from the number of image views.
	 */
	private int      m_sMaxPage = 0;
	private enum EnScrollState {
		NONE,
		IDLING,
		STOP,
	}

	//ユーザー定義イベント
	public interface OnScrollEvent {
		//Scroll開始
		public void onScrollStart();
		//Scroll終了
		public void onScrollEnd();
		//ページを変えた時
		public void onChangePage(int pageIndex);
	}

	private EnScrollState m_enState = EnScrollState.NONE;
	/**
	 * Page 1 is at scroll offset 0.
	 */
	private int           m_sCurrentPage = 1;

	private float m_PrevX;
	private float m_NowX;
	private Handler m_Timer;
	private OnScrollEvent m_OnScrollEvent = null;
	private boolean bIsFirstMove = false;
	private boolean bIsTouchUp  = true;

	public void SetOnScrollEvent(OnScrollEvent onScrollEvent) {
		this.m_OnScrollEvent = onScrollEvent;
	}

	//コンストラクタ
	public CustomScrollView(Context context) {
		super(context);

		Initialize();
	}

	//コンストラクタ
	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		Initialize();
	}

	public int getCurrentPage() {
		return m_sCurrentPage;
	}

	public void SetMaxPage(int _sMaxPage) {
		m_sMaxPage = _sMaxPage;
	}

	private void Initialize() {
		this.setOnTouchListener(this);

		m_Timer = new Handler();
		// The polling loop reschedules itself in run; it is removed when the view leaves its window
		// and started again when it is attached.
		m_Timer.post(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		m_Timer.removeCallbacks(this);
		m_Timer.post(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		m_Timer.removeCallbacks(this);
	}

	//ユーザーがタッチした時に発生
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean bResult = false;

		//ユーザーの指が向かった時。
	    if(event.getAction() == MotionEvent.ACTION_DOWN) {
	    	m_NowX = event.getX();
	    	m_PrevX = m_NowX;
			bIsTouchUp = false;
	    }

	    if(event.getAction() == MotionEvent.ACTION_MOVE) {
			bIsTouchUp = false;
	    	if(bIsFirstMove == false){
	    		//スクロールスタート
	    		if(m_OnScrollEvent != null) {
	    			m_OnScrollEvent.onScrollStart();
	    		}
	    		bIsFirstMove = true;
	    	}

	    	// Only the last segment counts: down at 200, moves to 190 and 180, and lifting at 178
	    	// gives 178 - 190 = -12, which means the next page.
	    	m_PrevX = m_NowX;
	    	m_NowX = event.getX();
	    }

		 //ユーザーの指が離れた 時。
	    if(event.getAction() == MotionEvent.ACTION_UP) {
			bIsTouchUp = true;
	        float fMovement = event.getX() - m_PrevX;
	    	// Steps within 10 px either way snap to the nearest page.
	    	if((-10) > fMovement) {
	    		//左に移動
	    		m_sCurrentPage = Math.min(m_sCurrentPage + 1, m_sMaxPage);
	    	}
	    	else if(10 < fMovement) {
	    		//右に移動
	    		m_sCurrentPage = Math.max(m_sCurrentPage - 1, 1);
	    	}
	        else {
	        	//近い方に移動
	    		int sDisplayWidth = getWidth();
	    		// With width 1080 and scrollX 1700: 1700 / 1080 gives page 2, and the remainder
	    		// 620 is greater than 540, so the page becomes 3.
	    		m_sCurrentPage = (getScrollX() / sDisplayWidth) + 1;

	        	if(getScrollX() % sDisplayWidth > (sDisplayWidth / 2)) {
	        		m_sCurrentPage++;
	        	}
	        }
	        setPage(m_sCurrentPage, true);
	        bIsFirstMove = false;
	        // Consuming the up event keeps HorizontalScrollView from applying its own fling, while
	        // down and move return false so dragging works normally.
	        bResult = true;
	    }
	    return bResult;
	}

	//スクロールが変化した時
	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
	    super.onScrollChanged(x, y, oldx, oldy);
	    // Every scroll change, including those from smoothScrollTo, restarts the end detection.
	    m_enState = EnScrollState.IDLING;
	}

	//スクロールの終了をチェックする
	@Override
	public void run() {
	    // The next poll is scheduled first, so polling continues every time.
	    m_Timer.postDelayed(this, EVENT_WATCHTIME);

		//スクロール中だったならば
		if((m_enState == EnScrollState.STOP) && (true == bIsTouchUp)) {
			//スクロール終了
			if(m_OnScrollEvent != null){
				m_OnScrollEvent.onScrollEnd();
			}
			m_enState = EnScrollState.NONE;
		}

		//もしチェック中ならばSTOP
		if(m_enState != EnScrollState.NONE){
			m_enState = EnScrollState.STOP;
		}
	}

	//指定したページへ移動する
	public void setPage(int sPageIndex, boolean bAnimation) {
		if(true == bAnimation) {
			smoothScrollTo((sPageIndex - 1) * getWidth(), (sPageIndex - 1) * getHeight());
		}
		else {
			scrollTo((sPageIndex - 1) * getWidth(), (sPageIndex - 1) * getHeight());
		}

		//ページを変えた時
		if(m_OnScrollEvent != null) {
			// Fires on every call, even when the page is unchanged.
			m_OnScrollEvent.onChangePage(sPageIndex);
		}

		m_sCurrentPage = sPageIndex;

		//スクロールが再開された時
		if(m_enState == EnScrollState.NONE) {
			if(m_OnScrollEvent != null) {
				m_OnScrollEvent.onScrollStart();
			}
		}
	}
}
