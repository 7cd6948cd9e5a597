package com.nd.hilauncherdev.kitset.util;

import android.graphics.Bitmap;

/** Second name of {@link BitmapUtils}. */
public class BitmapUtil {

    public static void recycle(Bitmap bitmap) {
        BitmapUtils.recycle(bitmap);
    }
}
