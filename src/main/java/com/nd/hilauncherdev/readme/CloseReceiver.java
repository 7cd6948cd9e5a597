/*
 * Finishes the readme activity when its broadcast arrives; ReadMeNewActivity registers it for
 * CLOSE_ACTION and unregisters it on destroy.
 */
package com.nd.hilauncherdev.readme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CloseReceiver extends BroadcastReceiver {

	final ReadMeNewActivity activity;

	CloseReceiver(ReadMeNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		// 接收到退出ReadmeActivity
		activity.finish();
	}
}
