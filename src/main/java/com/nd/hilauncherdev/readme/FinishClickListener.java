package com.nd.hilauncherdev.readme;

import android.view.View;

/**
 * Closes the readme activity. Since back is ignored, this button and the guide's last page are
 * the user's way out.
 */
class FinishClickListener implements View.OnClickListener, ReadMeCallback {

	final ReadMeNewActivity activity;
	FinishClickListener(ReadMeNewActivity activity){
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.finish();
	}

	public void onAction(int pageIndex) {
		activity.finish();
	}

}
