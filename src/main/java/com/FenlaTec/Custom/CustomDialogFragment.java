/*
 * Shows one of two dialogs, chosen by whether a title is set: a frameless, full-screen loading
 * dialog with a spinning indicator, or an alert dialog with a localized positive button and an
 * optional negative button. newInstance packs title, message and the negative-button flag into the
 * fragment arguments, and onCreateDialog reads them back when it builds the dialog. Button clicks
 * go to the listener set through setCallbackListenr. show and dismiss catch IllegalStateException,
 * and show retries once on the child fragment manager.
 */
package com.FenlaTec.Custom;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.FenlaTec.Animation.Animation_Rotate;
import com.FenlaTec.Manager.MultiLanguageManager;
import com.FenlaTec.R;

/**
 * ローディングダイアログ表示用です
 */
public class CustomDialogFragment extends DialogFragment implements View.OnTouchListener {
	private Dialog				dialog;
	/**
	 * Not kept in the arguments, so a fragment recreated by the framework has no listener until it
	 * is set again; the clicks then do nothing because of the null checks.
	 */
	private OnCallbackListener	m_Listener;
	private boolean				m_bNegative;
	private String				m_strTitle;
	private String				m_strMessage;

	public interface OnCallbackListener {
		void onClickPositive();

		void onClickNegative();
	}

	public static CustomDialogFragment newInstance(String title, String message, boolean bNegative) {
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		args.putBoolean("bNegative", bNegative);
		CustomDialogFragment fragment = new CustomDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public static CustomDialogFragment newInstance(String title, String message) {
		// The two-argument form always shows the negative button.
		return newInstance(title, message, true);
	}

	public void setCallbackListenr(OnCallbackListener _callback) {
		m_Listener = _callback;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = null;
		if (getArguments() != null) {
			m_strTitle = getArguments().getString("title");
			m_strMessage = getArguments().getString("message");
			// The flag defaults to true when the key is absent.
			m_bNegative = getArguments().getBoolean("bNegative", true);
		}
		// A null or empty title selects the loading dialog, so newInstance("", "x") shows only the
		// spinner and the message is ignored.
		if (m_strTitle == null || m_strTitle.length() == 0) {
			dialog = new Dialog(getActivity());
			dialog.setContentView(R.layout.activity_loadingdialog);
			// Only the layout's content shows, not the window frame.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.getWindow().setFlags
				(
				 WindowManager.LayoutParams.FLAG_FULLSCREEN,
				 WindowManager.LayoutParams.FLAG_FULLSCREEN
				 );
			// The indicator is looked up only after setContentView has inflated the layout, and it
			// is kept in a field for the show listener.
			m_Indicator = (ImageView)dialog.getWindow().findViewById(R.id.image_Indicator);
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				public void onShow(DialogInterface _dialog) {
					// The rotation starts only once the dialog is shown, at 500 per turn.
					new Animation_Rotate(m_Indicator).SetDuration(500).startAnim();
				}
			});
		}
		else {
			// Button captions are fetched by key from the language manager.
			MultiLanguageManager language = MultiLanguageManager.GetInstance();
	        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
	        .setTitle(m_strTitle)
	        .setMessage(m_strMessage)
	        .setPositiveButton(language.GetText("10001"), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (m_Listener != null) m_Listener.onClickPositive();
				}
	        });
			if (m_bNegative) {
				builder.setNegativeButton
				(
				 language.GetText("10002"),
				 new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog, int which) {
						 if (m_Listener != null) m_Listener.onClickNegative();
					 }
				 }
				 );
			}
			dialog = builder.create();
		}
		return dialog;
	}

	@Override
	public void dismiss() {
		// An IllegalStateException from the framework dismiss is ignored, so the call returns
		// without closing anything.
		try {
			super.dismiss();
		}
		catch (IllegalStateException e) {
		}
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		// Returning false leaves the touch to other handlers.
		return false;
	}

	/**
	 * If the first show throws IllegalStateException, it retries on this fragment's child manager;
	 * setCancelable(false) runs only after a show succeeds, so back and outside touches do not
	 * close the dialog, and a second failure is only printed.
	 */
	public void show(FragmentManager manager, String tag) {
		boolean bException = false;
		try {
			super.show(manager, tag);
			setCancelable(false);
		}
		catch (IllegalStateException e) {
			bException = true;
		}
		if (bException) {
			try {
				super.show(getChildFragmentManager(), tag);
				setCancelable(false);
			}
			catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Set only in the loading-dialog branch.
	 */
	private ImageView	m_Indicator;

	public void onPause() {
		super.onPause();
	}

}
