package com.nd.hilauncherdev.widget.cleaner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Another clean or a refresh request: the widget reads the memory again. */
class CleanerRefreshReceiver extends BroadcastReceiver {

	private final CleanerForTopMenu owner;

	CleanerRefreshReceiver(CleanerForTopMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.resetState();
	}
}
