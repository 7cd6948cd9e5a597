/*
 * ResponseListener created by ImageLoader.makeImageRequest for one cache key. It casts the result
 * to Bitmap and passes it to ImageLoader.onImageResponse, which caches the bitmap and queues
 * delivery to every container waiting on that key.
 */
package com.lorvetix.sdk.net.request;

import android.graphics.Bitmap;

import com.lorvetix.sdk.net.core.ResponseListener;

class BitmapListener implements ResponseListener {
    final ImageLoader loader;
    final String cacheKey;

    BitmapListener(ImageLoader loader, String cacheKey) {
        this.loader = loader;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onResponse(Object response) {
        Bitmap bitmap = (Bitmap) response;
        onBitmapResponse(bitmap);
    }

    public void onBitmapResponse(Bitmap bitmap) {
        loader.onImageResponse(cacheKey, bitmap);
    }
}
