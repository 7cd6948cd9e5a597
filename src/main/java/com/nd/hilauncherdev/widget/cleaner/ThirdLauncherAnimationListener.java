/*
 * Animation listener that restarts the same animation on the owner's circleImage each time it
 * ends, as long as the owner's cleaning flag is true. Once that flag is false, the next end lets
 * the circle stop.
 */
package com.nd.hilauncherdev.widget.cleaner;

import android.view.animation.Animation;

/** Keeps the circle turning while the clean runs. */
class ThirdLauncherAnimationListener implements Animation.AnimationListener {

	private final CleanerForThirdLauncher owner;

	ThirdLauncherAnimationListener(CleanerForThirdLauncher owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (owner.cleaning) {
			owner.circleImage.startAnimation(animation);
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
