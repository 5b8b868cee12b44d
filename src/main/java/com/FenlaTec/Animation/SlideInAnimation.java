/*
 * Slides and fades a given view into place, using the platform's view animations. The three
 * setters each return this, so they can be chained before a final call to startAnim. startAnim
 * picks a builder from the stored direction code, and each builder reads the stored duration when
 * it runs. Setting the duration or direction after startAnim does not change an animation that is
 * already running.
 */
package com.FenlaTec.Animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Keeps the options chosen through the chained setters until startAnim runs. view is inherited
 * from the parent Animation class.
 */
public class SlideInAnimation extends Animation {
	private int direction;
	private long duration;
	private android.view.animation.Animation anm;
	private boolean bInterpolator;

	/**
	 * Defaults to direction 4, sliding up from below, over 500 ms.
	 */
	public SlideInAnimation(View view) {
		this.view = view;
		this.direction = 4;
		this.duration = 500;
	}

	public SlideInAnimation setDuration(long duration) {
		this.duration = duration;
		return this;
	}

	public SlideInAnimation setDirection(int direction) {
		this.direction = direction;
		return this;
	}

	/**
	 * Writes the direction code, so a call here replaces whatever setDirection stored.
	 */
	public SlideInAnimation setAplha(int direction) {
		this.direction = direction;
		return this;
	}

	/**
	 * When true, startAnim gives the built animation a LinearInterpolator before it starts.
	 */
	public SlideInAnimation setInterpolator(boolean _bInterpolator) {
		bInterpolator = _bInterpolator;
		return this;
	}

	@Override
	public void startAnim() {
		// 1 = left, 2 = right, 3 = above, 4 = bottom, 5 = above with hidden
		switch (direction) {
		case 1:
			anm = getAnimationSlideInLeft();
			break;

		case 2:
			anm = getAnimationSlideInRight();
			break;

		case 3:
			anm = getAnimationSlideInAbove();
			break;

		case 4:
			anm = getAnimationSlideInBottom();
			break;

		case 5:
			anm = getAnimationSlideInAboveWithHidden();
			break;

		default:
			break;
		}

		// Runs after the switch, so the interpolator goes on whichever set the chosen builder
		// returned.
		if (bInterpolator)
			anm.setInterpolator(new LinearInterpolator());

		view.startAnimation(anm);
	}

	/**
	 * RELATIVE_TO_SELF values are fractions of the view's own size. For a view 300 px wide, x
	 * starts at 1.0 × 300 = 300 px to the right and ends at 0 while alpha rises from 0 to 1. Both
	 * parts use the same duration.
	 */
	private android.view.animation.Animation getAnimationSlideInRight() {
		TranslateAnimation rightin = new TranslateAnimation(
				android.view.animation.Animation.RELATIVE_TO_SELF, 1.0f, android.view.animation.Animation.RELATIVE_TO_SELF,
				0.0f, android.view.animation.Animation.RELATIVE_TO_SELF, 0f, android.view.animation.Animation.RELATIVE_TO_SELF, 0f);
		rightin.setDuration(duration);

		AlphaAnimation fadein = new AlphaAnimation(0.0f, 1.0f);
		fadein.setDuration(duration);

		// With false, the set does not share one interpolator, so each child keeps its own.
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(rightin);
		set.addAnimation(fadein);

		return set;
	}

	/**
	 * Mirror of the right slide: x starts one view width to the left (−1.0) and ends at its place,
	 * fading in over the same duration.
	 */
	private android.view.animation.Animation getAnimationSlideInLeft() {
		TranslateAnimation leftin = new TranslateAnimation(
				android.view.animation.Animation.RELATIVE_TO_SELF, -1.0f, android.view.animation.Animation.RELATIVE_TO_SELF,
				0f, android.view.animation.Animation.RELATIVE_TO_SELF, 0f, android.view.animation.Animation.RELATIVE_TO_SELF, 0f);
		leftin.setDuration(duration);

		AlphaAnimation fadein = new AlphaAnimation(0.0f, 1.0f);
		fadein.setDuration(duration);

		AnimationSet set = new AnimationSet(false);
		set.addAnimation(leftin);
		set.addAnimation(fadein);

		return set;
	}

	/**
	 * y starts one view height below (1.0) and ends at 0, with a fade-in.
	 */
	private android.view.animation.Animation getAnimationSlideInBottom() {
		TranslateAnimation bottomin = new TranslateAnimation(
				android.view.animation.Animation.RELATIVE_TO_SELF, 0.0f, android.view.animation.Animation.RELATIVE_TO_SELF,
				0f, android.view.animation.Animation.RELATIVE_TO_SELF, 1.0f, android.view.animation.Animation.RELATIVE_TO_SELF, 0f);
		bottomin.setDuration(duration);

		AlphaAnimation fadein = new AlphaAnimation(0.0f, 1.0f);
		fadein.setDuration(duration);

		AnimationSet set = new AnimationSet(false);
		set.addAnimation(bottomin);
		set.addAnimation(fadein);

		return set;
	}

	/**
	 * y starts one view height above (−1) and ends at 0. There is no fade, so the view is fully
	 * opaque for the whole move.
	 */
	private android.view.animation.Animation getAnimationSlideInAbove() {
		TranslateAnimation abavein = new TranslateAnimation(
				android.view.animation.Animation.RELATIVE_TO_SELF, 0.0f, android.view.animation.Animation.RELATIVE_TO_SELF,
				0f, android.view.animation.Animation.RELATIVE_TO_SELF, -1f, android.view.animation.Animation.RELATIVE_TO_SELF, 0f);
		abavein.setDuration(duration);

		AnimationSet set = new AnimationSet(false);
		set.addAnimation(abavein);
		return set;

	}

	/**
	 * This one moves the view from its place (y 0) to one own height above (y −1), so it slides
	 * upward out of its slot. There is no fade.
	 */
	private android.view.animation.Animation getAnimationSlideInAboveWithHidden() {
		TranslateAnimation abavein = new TranslateAnimation(
				android.view.animation.Animation.RELATIVE_TO_SELF, 0.0f, android.view.animation.Animation.RELATIVE_TO_SELF,
				0f, android.view.animation.Animation.RELATIVE_TO_SELF, 0f, android.view.animation.Animation.RELATIVE_TO_SELF, -1f);
		abavein.setDuration(duration);

		AnimationSet set = new AnimationSet(false);
		set.addAnimation(abavein);
		return set;

	}
}
