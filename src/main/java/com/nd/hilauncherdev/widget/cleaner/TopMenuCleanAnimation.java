/*
 * Rotation animation that hands its angles and pivot settings straight to RotateAnimation and adds
 * no behaviour of its own.
 */
package com.nd.hilauncherdev.widget.cleaner;

import android.view.animation.RotateAnimation;

/** The widget's turning circle. */
class TopMenuCleanAnimation extends RotateAnimation {

	TopMenuCleanAnimation(CleanerForTopMenu owner, float fromDegrees, float toDegrees,
			int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
		super(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
	}
}
