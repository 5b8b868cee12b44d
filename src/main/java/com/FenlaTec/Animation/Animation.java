package com.FenlaTec.Animation;

import android.view.View;

/**
 * Base of the view animation wrappers: a subclass sets the target view and starts its animation
 * in startAnim().
 */
public abstract class Animation {
	/**
	 * Set by the subclass constructor; startAnim needs it to be non-null.
	 */
	protected View view;

	public abstract void startAnim();
}
