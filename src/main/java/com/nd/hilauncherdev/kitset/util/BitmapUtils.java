package com.nd.hilauncherdev.kitset.util;

import android.graphics.Bitmap;

public class BitmapUtils {

    /** Frees the bitmap; null or already recycled is fine. */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
