package com.nd.hilauncherdev.widget.cleaner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The clean is done: the result shows once the circle has stopped. */
class TopMenuHandler extends Handler {

	private final CleanerForTopMenu owner;

	TopMenuHandler(CleanerForTopMenu owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.cleanTask.cleaning = false;
		if (owner.animation.hasEnded()) {
			owner.finishCleaning();
		}
	}
}
