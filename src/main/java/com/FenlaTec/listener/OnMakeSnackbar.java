/*
 * A callback that builds and returns a Snackbar from the given text and duration.
 */
package com.FenlaTec.listener;

import android.support.design.widget.Snackbar;

public interface OnMakeSnackbar {
    public Snackbar onMakeSnackbar(CharSequence text, int duration);
}
