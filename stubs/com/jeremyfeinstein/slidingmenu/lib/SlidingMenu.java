package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu), which no registry here
 * serves. Only the members CustomSlideMenu and Activity_Main call: the menu is a panel laid over
 * the activity's content at its left edge, hidden until showMenu or toggle shows it; there is no
 * drag gesture and no animation.
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int SLIDING_CONTENT = 1;

    private int m_sBehindOffset = 0;
    private View m_Shadow = null;

    public SlidingMenu(Activity _Activity) {
        super(_Activity);
        setVisibility(View.GONE);
        m_Shadow = new View(_Activity);
        addView(m_Shadow, new LayoutParams(0, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
    }

    /** The panel is always on the left. */
    public void setMode(int _sMode) { }

    /** There is no drag gesture to configure. */
    public void setTouchModeAbove(int _sMode) { }

    public void setShadowWidthRes(int _sResID) {
        m_Shadow.getLayoutParams().width = getResources().getDimensionPixelSize(_sResID);
    }

    public void setShadowDrawable(int _sResID) { m_Shadow.setBackgroundResource(_sResID); }

    public void setBehindOffsetRes(int _sResID) {
        m_sBehindOffset = getResources().getDimensionPixelSize(_sResID);
    }

    /** The panel does not fade. */
    public void setFadeDegree(float _fDegree) { }

    /** Lays the (hidden) menu over the activity's content, so the activity finds its views. */
    public void attachToActivity(Activity _Activity, int _sSlideStyle) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.rightMargin = m_sBehindOffset;
        ((ViewGroup) _Activity.findViewById(android.R.id.content)).addView(this, params);
    }

    public void setMenu(int _sLayoutID) {
        LayoutInflater.from(getContext()).inflate(_sLayoutID, this, true);
        m_Shadow.bringToFront();
    }

    public void showMenu() { setVisibility(View.VISIBLE); }

    /**
     * The animate flag is ignored here and the panel simply appears or disappears, while the
     * SlidingMenu library slides it when the flag is true.
     */
    public void toggle(boolean _bAnimate) { setVisibility(isMenuShowing() ? View.GONE : View.VISIBLE); }

    public boolean isMenuShowing() { return getVisibility() == View.VISIBLE; }
}
