/*
 * A callback with no arguments, signalling that layout parameters can now be set.
 */
package com.FenlaTec.listener;

public interface OnCanSetLayoutParamsListener {
    public void onCanSetLayoutParams();
}
