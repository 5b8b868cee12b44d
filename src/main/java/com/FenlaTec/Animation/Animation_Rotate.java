package com.FenlaTec.Animation;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Spins a view around its centre without end, one turn per duration, for the loading indicator.
 */
public class Animation_Rotate extends Animation {
	private int duration;

	public Animation_Rotate(View view) {
		this.view = view;
		// The default period is 500 ms per turn.
		this.duration = 500;
	}

	/**
	 * Returns this so it can be chained before startAnim. The new value only applies from the next
	 * start.
	 */
	public Animation_Rotate SetDuration(int duration) {
		this.duration = duration;
		return this;
	}

	@Override
	public void startAnim() {
		// Pivots of 0.5 relative to the view put the centre at half its width and height, whatever
		// its size.
		RotateAnimation rotate = new RotateAnimation(0.0f, 360.0f,
				android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
				android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(duration);
		rotate.setRepeatCount(android.view.animation.Animation.INFINITE);
		// Linear, so the speed stays constant across the turn and its repeats.
		rotate.setInterpolator(new LinearInterpolator());

		view.startAnimation(rotate);
	}

	public void stop() {
		// Clearing the animation ends the endless repeat and leaves the view unrotated.
		view.clearAnimation();
	}
}
