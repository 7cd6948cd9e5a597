package com.nd.hilauncherdev.kitset.crop;

import android.app.Activity;

/** Runs on the waiting dialog's thread: sets the wallpaper, then on the UI thread hands back RESULT_OK when asked and closes the screen. */
class ApplyTask implements Runnable {

	private final CropImageActivity activity;

	ApplyTask(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.applyWallpaper();
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				if (activity.returnResult) {
					activity.setResult(Activity.RESULT_OK);
				}
				activity.finish();
			}
		});
	}
}
