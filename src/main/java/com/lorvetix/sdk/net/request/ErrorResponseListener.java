/*
 * Error counterpart of BitmapListener: it is bound to one cache key and forwards a failed image
 * request to ImageLoader.onImageError, which records the error on the batch and queues its
 * delivery.
 */
package com.lorvetix.sdk.net.request;

import com.lorvetix.sdk.net.core.ErrorListener;
import com.lorvetix.sdk.net.core.RequestError;

class ErrorResponseListener implements ErrorListener {
    final ImageLoader loader;
    final String cacheKey;

    ErrorResponseListener(ImageLoader loader, String cacheKey) {
        this.loader = loader;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        loader.onImageError(cacheKey, error);
    }
}
