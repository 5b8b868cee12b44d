package com.FenlaTec.Custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * ImageView that swaps to a tinted copy of its image while pressed and back on release.
 */
public class CustomButton extends ImageView {
	private Bitmap m_bmpSrcImage = null;
	private Bitmap m_bmpPressImage = null;
	/**
	 * Top byte is zero, so the tint's alpha is zero; only the RGB bytes, 0xC0 each, scale the
	 * channels.
	 */
	private int m_sSelectColor = 0xC0C0C0;
	private boolean m_bIsDrawCanvas = false;

	public CustomButton(Context context) {
		super(context);
	}

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		// Bitmaps are built lazily on the first touch, because the drawable may not be set yet
		// when the view is constructed.
		Initialize();
		// A drawable that is not a bitmap has no tinted copy, so it stays as it is.
		if (m_bmpSrcImage == null)
			return true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.setImageBitmap(m_bmpPressImage);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			this.setImageBitmap(m_bmpSrcImage);
			break;

		}

		// Always consumes the event, so parents never get this touch sequence.
		return true;
	}

	/**
	 * Multiplies each RGB channel by the matching tint channel over 255, in a copy of the source;
	 * alpha is kept. With 0xC0 (192), a red of 200 becomes 200*192/255 = 150.
	 */
	private Bitmap CreatePushButton(Bitmap _bmpSrc, int _sColorARGB) {
		if (_bmpSrc == null)
			return null;
		_bmpSrc = _bmpSrc.copy(Bitmap.Config.ARGB_8888, true);
		int sWidth = _bmpSrc.getWidth();
		int sHeight = _bmpSrc.getHeight();
		int sSrcAlpha, sSrcRed, sSrcGreen, sSrcBlue;

		int[] sPixels = new int[sWidth * sHeight];
		_bmpSrc.getPixels(sPixels, 0, sWidth, 0, 0, sWidth, sHeight);
		int sDstAlpha = _sColorARGB >> 24;
		int sDstRed = (0xFF0000 & _sColorARGB) >> 16;
		int sDstGreen = (0xFF00 & _sColorARGB) >> 8;
		int sDstBlue = _sColorARGB & 0xFF;
		for (int sPixel = 0; sPixel < sWidth * sHeight; sPixel++) {
			// split the pixel into its channels and tint each one by the select color
			sSrcAlpha = sPixels[sPixel] >> 24;
			sSrcRed = (sPixels[sPixel] >> 16) & 0xFF;
			sSrcGreen = (sPixels[sPixel] >> 8) & 0xFF;
			sSrcBlue = sPixels[sPixel] & 0xFF;

			sSrcAlpha = sSrcAlpha << 24;

			sSrcRed = (sSrcRed * sDstRed) / 255;
			// Both factors are at most 255, so the product over 255 never exceeds 255 and these
			// clamps never fire.
			if (sSrcRed > 255)
				sSrcRed = 255;
			sSrcRed = sSrcRed << 16;

			sSrcGreen = (sSrcGreen * sDstGreen) / 255;
			if (sSrcGreen > 255)
				sSrcGreen = 255;
			sSrcGreen = sSrcGreen << 8;

			sSrcBlue = (sSrcBlue * sDstBlue) / 255;
			if (sSrcBlue > 255)
				sSrcBlue = 255;

			sPixels[sPixel] = sSrcAlpha + sSrcRed + sSrcGreen + sSrcBlue;
		}
		_bmpSrc.setPixels(sPixels, 0, sWidth, 0, 0, sWidth, sHeight);

		return _bmpSrc;
	}

	public void Release() {
		// Detach the image first so the view never draws a recycled bitmap.
		this.setImageDrawable(null);

		if (m_bmpSrcImage != null) {
			// Not recycled: m_bmpSrcImage is the drawable's own bitmap, which other views showing
			// the same resource may share.
			m_bmpSrcImage = null;
		}

		if (m_bmpPressImage != null) {
			m_bmpPressImage.recycle();
			m_bmpPressImage = null;
		}
	}

	public void Initialize() {

		if (m_bmpSrcImage == null) {
			// default
			BitmapDrawable drawable = (this.getDrawable() instanceof BitmapDrawable) ? (BitmapDrawable) this.getDrawable() : null;

			if (null != drawable) {
				m_bmpSrcImage = drawable.getBitmap();

				if (null != m_bmpSrcImage)
					m_bmpPressImage = CreatePushButton(m_bmpSrcImage,
							m_sSelectColor);
			}
		}

		// When set, the drawing cache replaces the source on every touch, and a new tinted bitmap
		// is built each time.
		if (m_bIsDrawCanvas) {
			Bitmap bmp = this.getDrawingCache();

			if (null != bmp) {
				m_bmpSrcImage = bmp;
				m_bmpPressImage = CreatePushButton(m_bmpSrcImage, m_sSelectColor);
			}
		}
	}

	public void SetSelectColor(int _sARGB) {
		m_sSelectColor = _sARGB;
	}

}
