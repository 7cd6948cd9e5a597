/*
 * Animation listener that restarts the circle animation on each end while the owner's cleanTask
 * still reports cleaning, and otherwise calls the owner's finishCleaning.
 */
package com.nd.hilauncherdev.widget.cleaner;

import android.view.animation.Animation;

/** Keeps the circle turning while the clean runs, then shows the result. */
class TopMenuAnimationListener implements Animation.AnimationListener {

	private final CleanerForTopMenu owner;

	TopMenuAnimationListener(CleanerForTopMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (owner.cleanTask.cleaning) {
			owner.circleImage.startAnimation(animation);
		} else {
			// TopMenuHandler clears the flag but finishes only if the animation has already ended,
			// so this branch finishes after the current turn.
			owner.finishCleaning();
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
