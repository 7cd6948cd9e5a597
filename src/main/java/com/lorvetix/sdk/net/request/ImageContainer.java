package com.lorvetix.sdk.net.request;

import android.graphics.Bitmap;

/** One caller's view of an image load: no bitmap until the image has come. */
public class ImageContainer {
    Bitmap bitmap;
    final ImageListener listener;

    public ImageContainer(ImageLoader loader, Bitmap bitmap, String requestUrl, String cacheKey, ImageListener listener) {
        this.bitmap = bitmap;
        this.listener = listener;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
