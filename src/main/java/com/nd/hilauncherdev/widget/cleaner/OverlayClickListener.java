package com.nd.hilauncherdev.widget.cleaner;

import android.app.Activity;
import android.view.View;

/** A tap outside the panel closes it. */
class OverlayClickListener implements View.OnClickListener {

	private final Activity activity;

	OverlayClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
