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
		CropImageActivity a = activity;
		int[] page = WallpaperUtils.getWallpaperSize(a.screenWidth, a.screenHeight);
		float aspect = (a.rollingEnabled ? 2f * page[0] : page[0]) / page[1];
		float width = a.scaledWidth, height = width / aspect;
		if (height > a.scaledHeight) {
			height = a.scaledHeight;
			width = height * aspect;
		}
		float left = (a.scaledWidth - width) / 2, top = (a.scaledHeight - height) / 2;
		HighlightView highlight = new HighlightView(a.cropView, new Rect(0, 0, a.scaledWidth, a.scaledHeight),
				new RectF(left, top, left + width, top + height), a.scaleRatio);
		a.cropView.addHighlight(highlight);
		a.cropHighlight = highlight;
		a.currentHighlight = highlight;
	}
}
