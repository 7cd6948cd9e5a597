/*
 * Behaves the same as ReadMeWorldCupClickListener, for the download panel at index 2 of the
 * four-page layout.
 */
package com.nd.hilauncherdev.readme;

import android.view.View;

import com.nd.hilauncherdev.kitset.util.DeviceUtils;
import com.nd.hilauncherdev.kitset.util.ToastUtil;
import com.supermobi.launcher.R;

class ReadMeWorldCupClickListenerTwo implements View.OnClickListener {

	final ReadMeSlidingView slidingView;

	ReadMeWorldCupClickListenerTwo(ReadMeSlidingView slidingView) {
		this.slidingView = slidingView;
	}

	public void onClick(View v) {
		slidingView.applyClicked = true;
		// With no network, it shows a toast and leaves the panels alone; applyClicked was already
		// set above.
		if (!DeviceUtils.isNetworkAvailable(slidingView.context)) {
			ToastUtil.showToast(slidingView.context, slidingView.context.getString(R.string.frame_viewfacotry_net_break_text));
		} else {
			if (!slidingView.isApplied) {
				slidingView.layout2Bottom.setVisibility(View.VISIBLE);
				slidingView.layout2Top.setVisibility(View.INVISIBLE);
			}//end if
		}//end if
	}//end onClick

}
