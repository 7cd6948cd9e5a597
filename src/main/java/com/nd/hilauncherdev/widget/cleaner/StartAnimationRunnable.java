/*
 * Runnable that starts the owner's progressAnimation on its circleImage, reading both fields only
 * when it runs.
 */
package com.nd.hilauncherdev.widget.cleaner;

class StartAnimationRunnable implements Runnable {

	private final CleanerForThirdLauncher owner;

	StartAnimationRunnable(CleanerForThirdLauncher owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.circleImage.startAnimation(owner.progressAnimation);
	}
}
