/*
 * Closes the cleaner panel by calling the owner's finishActivity on any click.
 */
package com.nd.hilauncherdev.widget.cleaner;

import android.view.View;

/** Closes the panel. */
class CleanAdvanceClickListener implements View.OnClickListener {

	private final CleanerForThirdLauncher owner;

	CleanAdvanceClickListener(CleanerForThirdLauncher owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.finishActivity();
	}
}
