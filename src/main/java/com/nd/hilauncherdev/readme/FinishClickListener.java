package com.nd.hilauncherdev.readme;

import android.view.View;

/**
 * Closes the readme activity. Since back is ignored, this button is the user's way out.
 */
class FinishClickListener implements View.OnClickListener{

	final ReadMeNewActivity activity;
	FinishClickListener(ReadMeNewActivity activity){
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.finish();
	}

}
