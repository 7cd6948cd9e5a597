package com.nd.hilauncherdev.kitset.crop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Closes the screen when the wallpaper is changed elsewhere while it is open; its own apply closes it anyway. */
class WallpaperReceiver extends BroadcastReceiver {

	private final CropImageActivity activity;

	WallpaperReceiver(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!activity.applyStarted) {
			activity.finish();
		}
	}
}
