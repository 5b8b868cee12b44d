/*
 * Builds a RelativeLayout button whose single child is a TextView, set up from XML attributes:
 * colours, text or localized text ID, size, style, alignment and shrink. While the button is
 * enabled, the touch listener swaps the background to the pressed colour on down and restores it
 * on up or cancel. SetEnable and SetSelectedSate also repaint the background, so the colour saved
 * at touch-down is whichever of these was last applied. When shrink is on, the TextView lowers its
 * own text size at each measure until the text fits.
 */
package com.FenlaTec.Custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.FenlaTec.Manager.MultiLanguageManager;
import com.FenlaTec.R;
import com.FenlaTec.Utility.Utitlity;

/**
 * m_fTextSize is the starting size for shrinking. mPaint is used only to measure text width.
 */
public class CustomButton2 extends RelativeLayout implements View.OnTouchListener {
	private TextView m_TextView;
	private ImageView m_ImageView;
	private int m_sDefaultColor;
	private int m_sKeyDownColor;
	private int m_DefaultTextColor;
	private float m_fTextSize;
	private int m_sRestColor;
	private boolean m_bEnable = true;
	private Paint mPaint = new Paint();
	private boolean m_bShrink = true;

	public CustomButton2(Context context, AttributeSet attrs) {
		super(context, attrs);
		Initialize(context, attrs);
	}

	private void Initialize(Context _context, AttributeSet attrs) {
		TypedArray typeArray = _context.obtainStyledAttributes(attrs,
				R.styleable.CustomButton2);

		m_sDefaultColor = typeArray.getColor(R.styleable.CustomButton2_buttonColor, 0xffb40124);
		m_sKeyDownColor = typeArray.getColor(R.styleable.CustomButton2_pressedColor, 0xffacacac);

		// Read as an integer, so a fractional or dimension value in XML does not give a float
		// size. The default is 20.
		m_fTextSize = typeArray.getInteger(R.styleable.CustomButton2_buttonTextSize, 20);
		String strDefaultText = typeArray.getString(R.styleable.CustomButton2_buttonText);
		// These reads discard their results; useImage and imageSize have no effect.
		typeArray.getBoolean(R.styleable.CustomButton2_useImage, false);
		// −1 when absent, which falls to the default case below and centres the text.
		int sTextAlignment = typeArray.getInteger(R.styleable.CustomButton2_textAlign, -1);

		typeArray.getDimension(R.styleable.CustomButton2_imageSize, 0);
		m_DefaultTextColor = typeArray.getInteger(R.styleable.CustomButton2_buttonTextColor, 0xFFFFFFFF);
		// Passed straight to setTypeface as the style flags. The default of 1 is Typeface.BOLD.
		int sTextStyle = typeArray.getInteger(R.styleable.CustomButton2_buttonTextStyle, 1);
		String strTextID = typeArray.getString(R.styleable.CustomButton2_textID);
		m_bShrink = typeArray.getBoolean(R.styleable.CustomButton2_shrink, true);

		// onMeasure is overridden so that shrinking runs after every measure pass, once the
		// available width is known.
		m_TextView = new TextView(_context) {

			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);

				if (m_bShrink && getMeasuredWidth() > 0f) {
					shrinkTextSize();
				}
			}

			private void shrinkTextSize() {
				// reduce the text size, from the XML size or the one SetTextSize set last, until the
				// text fits the measured width
				float txtSize = m_fTextSize;
				// Steps down by 1 from the starting size. For example, if the converted width at
				// 20 is wider than the view, the loop tries 19, then 18, and so on, stopping at
				// the first size whose width fits. Empty text measures 0, so the loop ends at
				// once.
				while (getMeasuredWidth() < GetTextWidth(txtSize)) {
					txtSize--;
				}
				// The size is applied in dip, matching GetTextWidth, which scales the paint width
				// by the density (Utitlity.sp2px), so both sides are in px.
				this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, txtSize);
			}

			float GetTextWidth(float _textSize) {
				mPaint.setTextSize(_textSize);
				float textwidth = Utitlity.sp2px(_context, (int) mPaint
						.measureText(m_TextView.getText().toString()));
				return textwidth;
			}

		};
		m_TextView.setTextColor(0xFFFFFFFF);

		m_TextView.setTypeface(Typeface.DEFAULT, sTextStyle);

		m_TextView.setText(strDefaultText);
		m_TextView.setMaxLines(3);
		m_TextView.setTextColor(m_DefaultTextColor);

		// In the layout editor preview the language manager is skipped, so buttonText is shown. At
		// run time, a non-empty string found for textID replaces it.
		if (!isInEditMode()) {
			String strText = MultiLanguageManager.GetInstance().GetText(
					strTextID);
			if ((strText != null) && (strText.length() != 0))
				m_TextView.setText(strText);
		}

		// Text layout setting
		LayoutParams textparam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		textparam.setMargins(0, 0, 0, 0);

		switch (sTextAlignment) {
		case 0:
			m_TextView.setGravity(Gravity.LEFT
					| Gravity.CENTER_VERTICAL);
			break;
		case 1:
			m_TextView.setGravity(Gravity.RIGHT
					| Gravity.CENTER_VERTICAL);
			break;
		case 2:
			m_TextView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			break;
		case 3:
			m_TextView.setGravity(Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL);
			break;
		case 4:
			m_TextView.setGravity(Gravity.CENTER);
			break;
		default:
			m_TextView.setGravity(Gravity.CENTER);
			break;
		}

		m_TextView.setLayoutParams(textparam);
		addView(m_TextView);

		// Image layout setting
		LayoutParams params = new RelativeLayout.LayoutParams(
				Utitlity.sp2px(_context, 35), Utitlity.sp2px(_context, 20));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.setMargins(0, 0, 0, 0);

		if (m_bEnable)
			this.setBackgroundColor(m_sDefaultColor);
		else
			this.setBackgroundColor(0xffacacac);

		this.setOnTouchListener(this);

		// Recycled only after every attribute has been read, since the TypedArray can't be used
		// afterwards.
		typeArray.recycle();
	}

	public void SetTextID(String strTextID) {
		String strText = MultiLanguageManager.GetInstance().GetText(strTextID);
		if ((strText != null) && (strText.length() != 0))
			m_TextView.setText(strText);
	}

	public void SetText(String strText) {
		m_TextView.setText(strText);
	}

	public String GetText() {
		return m_TextView.getText().toString();
	}

	/**
	 * Stores the size so later shrink passes start from it. setTextSize(float) takes scaled-pixel
	 * (sp) units.
	 */
	public void SetTextSize(float _fTextSize) {
		m_fTextSize = _fTextSize;
		m_TextView.setTextSize(_fTextSize);
	}

	/**
	 * A disabled button gets the fixed grey background, and onTouch ignores its events.
	 */
	public void SetEnable(boolean _val) {
		m_bEnable = _val;

		if (m_bEnable) {
			this.setBackgroundColor(m_sDefaultColor);
		} else
			this.setBackgroundColor(0xffacacac);
	}

	public boolean GetEnable() {
		return m_bEnable;
	}

	/**
	 * Always returns true, so the event is consumed even when disabled. When disabled, no colour
	 * changes and no click handling happen.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if (m_bEnable) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Casting the background to ColorDrawable holds because every background this
				// class sets comes from setBackgroundColor.
				m_sRestColor = ((ColorDrawable) this.getBackground()).getColor();
				this.setBackgroundColor(m_sKeyDownColor);
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				// back to the colour it had before the press, white in the unselected state
				this.setBackgroundColor(m_sRestColor);
				break;

			}
			// Passing the event to the layout's own handling lets a click listener set on this
			// button still fire.
			super.onTouchEvent(event);
		}

		return true;
	}

	/**
	 * The unselected state inverts the scheme: a white background with the text in the button
	 * colour. The selected state restores the button colour and the text colour from XML.
	 */
	public void SetSelectedSate(boolean _bIsSelected) {
		if (_bIsSelected == false) {
			this.setBackgroundColor(0xffffffff);
			m_TextView.setTextColor(m_sDefaultColor);
		} else {
			this.setBackgroundColor(m_sDefaultColor);
			m_TextView.setTextColor(m_DefaultTextColor);
		}
	}
}
