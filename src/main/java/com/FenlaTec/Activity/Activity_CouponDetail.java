package com.FenlaTec.Activity;

import android.support.v4.app.DialogFragment;

public class Activity_CouponDetail extends DialogFragment {
}
