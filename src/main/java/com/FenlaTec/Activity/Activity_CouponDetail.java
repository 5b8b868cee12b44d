package com.FenlaTec.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.FenlaTec.Manager.MultiLanguageManager;
import com.FenlaTec.Structure.StCouponInfo;

/**
 * Shows one coupon: its title, and the fields and texts of its row in Adapter_CouponInfo, with a
 * button that closes it.
 */
public class Activity_CouponDetail extends DialogFragment {

	/**
	 * The texts go into the fragment's arguments Bundle, as CustomDialogFragment's do, so they
	 * survive the framework recreating the fragment.
	 */
	public static Activity_CouponDetail newInstance(StCouponInfo _stCoupon) {
		MultiLanguageManager language = MultiLanguageManager.GetInstance();
		Bundle args = new Bundle();
		args.putString("title", _stCoupon.strTitle);
		// %,d groups digits for the default locale, so 12000 shows as "12,000" in English. sPrice
		// must be an integral type, or String.format throws.
		args.putString("message", _stCoupon.strCategory + "\n" + _stCoupon.strDetail + "\n"
				+ language.GetText("9040", String.format("%,d", _stCoupon.sPrice)) + "\n"
				+ language.GetText("9042", _stCoupon.strPresentation) + "\n"
				+ language.GetText("9043", _stCoupon.strExpire) + "\n"
				+ language.GetText("9044", _stCoupon.strConditionOfUse));
		Activity_CouponDetail fragment = new Activity_CouponDetail();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(getArguments().getString("title"))
				.setMessage(getArguments().getString("message"))
				.setPositiveButton(MultiLanguageManager.GetInstance().GetText("10001"), null)
				.create();
	}
}
