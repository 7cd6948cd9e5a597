package com.nd.hilauncherdev.widget.cleaner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Shows the clean's result; the released count is left to the animation while it runs. */
class ThirdLauncherHandler extends Handler {

	private final CleanerForThirdLauncher owner;

	ThirdLauncherHandler(CleanerForThirdLauncher owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.percentText.setText(String.valueOf(owner.memoryModel.getEndAvailableSize()));
		if (owner.progressAnimation.hasEnded()) {
			owner.releaseMemoryText.setText(String.valueOf(owner.getScaledMemory(1f)));
		}
	}
}
