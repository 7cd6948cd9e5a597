package com.nd.hilauncherdev.kitset.crop;

import android.graphics.Rect;
import android.graphics.RectF;

import com.nd.hilauncherdev.kitset.util.WallpaperUtils;

/**
 * Puts a new crop rectangle on the shown image: the largest one centred in it, two wallpaper
 * pages wide when the wallpaper rolls, one page otherwise.
 */
class UpdateRunnable implements Runnable {

	private final CropImageActivity activity;

	UpdateRunnable(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int[] page = WallpaperUtils.getWallpaperSize(activity.screenWidth, activity.screenHeight);
		float aspect = (activity.rollingEnabled ? 2f * page[0] : page[0]) / page[1];
		float width = activity.scaledWidth, height = width / aspect;
		if (height > activity.scaledHeight) {
			height = activity.scaledHeight;
			width = height * aspect;
		}
		float left = (activity.scaledWidth - width) / 2, top = (activity.scaledHeight - height) / 2;
		HighlightView highlight = new HighlightView(activity.cropView, new Rect(0, 0, activity.scaledWidth, activity.scaledHeight),
				new RectF(left, top, left + width, top + height), activity.scaleRatio);
		activity.cropView.addHighlight(highlight);
		activity.cropHighlight = highlight;
		activity.currentHighlight = highlight;
	}
}
