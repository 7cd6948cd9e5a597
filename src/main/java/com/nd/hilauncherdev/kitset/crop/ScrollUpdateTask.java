package com.nd.hilauncherdev.kitset.crop;

/**
 * Ends a re-layout of the image (after a reset or a rotation): back on the UI thread the view
 * redraws, and rotate and apply are taken again.
 */
class ScrollUpdateTask implements Runnable {

	private final CropImageActivity activity;

	ScrollUpdateTask(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.cropView.invalidate();
				activity.setApplying(false);
			}
		});
	}
}
