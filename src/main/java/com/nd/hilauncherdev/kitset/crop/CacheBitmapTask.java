package com.nd.hilauncherdev.kitset.crop;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Caches the uncropped source as CACHE_DIRECTORY/current_wallpaper_temp.jpg for the next edit of
 * the current wallpaper. The JPEG is made at once, while the bitmap is surely alive (the closing
 * screen recycles its bitmaps); only the file is written in the background.
 */
class CacheBitmapTask implements Runnable {

	private final byte[] jpeg;

	CacheBitmapTask(CropImageActivity activity, Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		jpeg = out.toByteArray();
	}

	@Override
	public void run() {
		File dir = new File(CropImageActivity.CACHE_DIRECTORY);
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, CropImageActivity.TEMP_WALLPAPER_FILE_NAME))) {
			out.write(jpeg);
		} catch (IOException e) {
			Log.w("CacheBitmapTask", e.toString());
		}
	}
}
