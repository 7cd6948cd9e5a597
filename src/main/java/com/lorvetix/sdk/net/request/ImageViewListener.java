/*
 * ImageListener that ImageLoader.createImageListener binds to an ImageView. On a cache miss,
 * ImageLoader first calls onResponse with no bitmap, so the default image shows (if its id is
 * non-zero) until the loaded bitmap arrives. An error shows the error image, a zero resource id
 * leaves the view unchanged, and isImmediate is never consulted.
 */
package com.lorvetix.sdk.net.request;

import android.widget.ImageView;

import com.lorvetix.sdk.net.core.RequestError;

final class ImageViewListener implements ImageListener {
    final ImageView imageView;
    final int errorResId;
    final int defaultResId;

    ImageViewListener(int errorResId, ImageView imageView, int defaultResId) {
        this.errorResId = errorResId;
        this.imageView = imageView;
        this.defaultResId = defaultResId;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        if (errorResId != 0) {
            imageView.setImageResource(errorResId);
        }
    }

    @Override
    public void onResponse(ImageContainer response, boolean isImmediate) {
        if (response.getBitmap() != null) {
            imageView.setImageBitmap(response.getBitmap());
        } else if (defaultResId != 0) {
            imageView.setImageResource(defaultResId);
        }
    }
}
