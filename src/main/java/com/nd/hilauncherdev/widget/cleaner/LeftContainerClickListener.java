/*
 * Click handler that ends the owning CleanerForThirdLauncher activity through its finishActivity
 * method whenever the attached view is tapped.
 */
package com.nd.hilauncherdev.widget.cleaner;

import android.view.View;

/** Closes the panel. */
class LeftContainerClickListener implements View.OnClickListener {

	private final CleanerForThirdLauncher owner;

	LeftContainerClickListener(CleanerForThirdLauncher owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.finishActivity();
	}
}
