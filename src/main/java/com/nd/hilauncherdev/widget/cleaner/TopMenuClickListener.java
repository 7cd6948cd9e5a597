/*
 * On a tap, shows the circle, starts its animation and then starts the clean task; while that task
 * is already running, the tap does nothing.
 */
package com.nd.hilauncherdev.widget.cleaner;

import android.view.View;

/** A tap starts a clean, unless one is running. */
class TopMenuClickListener implements View.OnClickListener {

	private final CleanerForTopMenu owner;

	TopMenuClickListener(CleanerForTopMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.cleanTask.isRunning()) {
			return;
		}
		owner.circleImage.setVisibility(View.VISIBLE);
		owner.circleImage.startAnimation(owner.animation);
		owner.cleanTask.start();
	}
}
