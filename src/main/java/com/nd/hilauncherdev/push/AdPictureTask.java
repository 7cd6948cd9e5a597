/*
 * Gets a local file for url via PushFilter.loadFile in the DataModelConstants.CACHES_HOME_MARKET
 * folder, decodes it, and posts the bitmap to the activity's UI thread for the view.
 */
package com.nd.hilauncherdev.push;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nd.hilauncherdev.datamodel.DataModelConstants;

/**
 * Fetches an ad's picture into the push cache off the main thread and shows it in the view.
 */
class AdPictureTask implements Runnable {
    final Activity activity;
    final ImageView view;
    final String url;

    AdPictureTask(Activity activity, ImageView view, String url) {
        this.activity = activity;
        this.view = view;
        this.url = url;
    }

    @Override
    public void run() {
        String path = PushFilter.loadFile(DataModelConstants.CACHES_HOME_MARKET, url);
        // A null path skips decoding, and decodeFile returns null for an unreadable file, so
        // either case leaves the view unchanged.
        final Bitmap pic = path == null ? null : BitmapFactory.decodeFile(path);
        if (pic != null) {
            // Views must be changed on the UI thread, so the bitmap is handed over through the
            // activity.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.setImageBitmap(pic);
                }
            });
        }
    }
}
