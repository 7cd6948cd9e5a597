package com.nd.hilauncherdev.widget.cleaner;

/** Reads the label settings off the main thread, then has the widget redrawn. */
class RefreshConfigRunnable implements Runnable {

	private final CleanerForTopMenu owner;

	RefreshConfigRunnable(CleanerForTopMenu owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.initPaints();
		owner.postInvalidate();
	}
}
