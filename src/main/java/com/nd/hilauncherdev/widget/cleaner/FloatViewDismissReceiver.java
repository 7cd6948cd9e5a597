/*
 * Takes down the shown clean result when the broadcast arrives.
 */
package com.nd.hilauncherdev.widget.cleaner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Takes down the shown clean result. */
class FloatViewDismissReceiver extends BroadcastReceiver {

	private final CleanerForTopMenu owner;

	FloatViewDismissReceiver(CleanerForTopMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// prepare cancels the result toast if one is shown and does nothing otherwise; the running
		// flag is left unchanged.
		owner.cleanTask.prepare();
	}
}
