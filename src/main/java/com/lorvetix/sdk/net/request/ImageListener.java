/*
 * Callback for an image load, also told of failures through ErrorListener.
 */
package com.lorvetix.sdk.net.request;

import com.lorvetix.sdk.net.core.ErrorListener;

public interface ImageListener extends ErrorListener {
    void onResponse(ImageContainer response, boolean isImmediate);
}
