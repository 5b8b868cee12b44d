/*
 * A no-argument callback whose implementers react to the main FAB click.
 */
package com.FenlaTec.listener;

public interface OnClickMainFABListener {
    public void onClickMainFAB();
}
