/*
 * Forwards the same way as ReadMeCallbackFirst; it is used in the four-page layout, where the list
 * page sits at index 3.
 */
package com.nd.hilauncherdev.readme;

class ReadMeCallbackSecond implements CallBackAction {
	final ReadMeSlidingView slidingView;
	final int pageIndex;

	ReadMeCallbackSecond(ReadMeSlidingView slidingView, int pageIndex) {
		this.slidingView = slidingView;
		this.pageIndex = pageIndex;
	}

	@Override
	public void onAction() {
		if (null != slidingView.callback) {
			slidingView.callback.onAction(pageIndex);
		}
	}
}
