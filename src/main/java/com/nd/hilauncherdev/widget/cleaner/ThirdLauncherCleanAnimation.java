/*
 * Rotation animation that also drives a text counter. Each frame first applies the normal
 * rotation, then writes the owner's scaled memory value for the current interpolated time into
 * releaseMemoryText.
 */
package com.nd.hilauncherdev.widget.cleaner;

import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

/** Turns the circle and counts the released memory up with it. */
class ThirdLauncherCleanAnimation extends RotateAnimation {

	private final CleanerForThirdLauncher owner;

	ThirdLauncherCleanAnimation(CleanerForThirdLauncher owner, float fromDegrees, float toDegrees,
			int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
		super(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
		this.owner = owner;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		// Runs on every animation frame, so the text rises with the rotation's progress and
		// reaches the value for 1 at the end.
		owner.releaseMemoryText.setText(String.valueOf(owner.getScaledMemory(interpolatedTime)));
	}
}
