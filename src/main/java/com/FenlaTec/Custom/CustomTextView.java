/*
 * A text view that takes its text from a language table using the textID attribute. Unless shrink
 * is set false, it lowers its font size after measuring until the text fits the measured width.
 * The table lookup replaces the layout text only when it returns a non-empty string, and it is
 * skipped in the layout editor.
 */
package com.FenlaTec.Custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.FenlaTec.Manager.MultiLanguageManager;
import com.FenlaTec.R;

/*
 * 텍스트가 적당히 화면에 들어오 수 있도록 폰트 사이즈를 줄여 주는 텍스트 뷰
 */

public class CustomTextView extends TextView {

	int mSize;
	Paint mPaint = new Paint();
	boolean mShrink;


	/**
	 * With the shrink flag (default true), the font is shrunk until the text fits the measured
	 * width.
	 */
	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		Initialize( context, attrs );
	}
	
	private void Initialize( Context _context, AttributeSet attrs )
	{
		TypedArray typeArray = _context.obtainStyledAttributes(attrs, R.styleable.CustomText);
		String strTextID = typeArray.getString(R.styleable.CustomText_textID);
		mShrink = typeArray.getBoolean(R.styleable.CustomText_shrink, true );
		typeArray.recycle();
		
		setText( getText() );
		
		if ( !this.isInEditMode() ) {
			String strText = MultiLanguageManager.GetInstance().GetText( strTextID );
			
			if ( null != strText && 0 != strText.length() ) {
				setText( strText );
			}	
		}
	}
	
	public void SetTextID( String _strTextID )
	{
		String strText = MultiLanguageManager.GetInstance().GetText( _strTextID );
		
		if ( null != strText && 0 != strText.length() ) {
			setText( strText );
		}	
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (mShrink) {
			if(0.f < getMeasuredWidth())
			{
				shrinkTextSize();
			}
		}		
	}

	/**
	 * Steps down one pixel at a time. For example, text measuring 230 px at size 40 in a 200 px
	 * width stops at size 34, if width scales with size. The loop ends at size zero at the latest,
	 * and this code never enlarges the size again.
	 */
	private void shrinkTextSize() {
		
		float txtSize = getTextSize();
		while (getMeasuredWidth() < GetTextWidth(txtSize))
			txtSize--;
		
		setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);		
	}

	/**
	 * Measures with a separate Paint that is given only the size, not this view's typeface.
	 */
	float GetTextWidth(float _textSize) {
		mPaint.setTextSize(_textSize);
		float textwidth = mPaint.measureText(getText().toString());
		return textwidth;
	}
}
