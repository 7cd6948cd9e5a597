/*
 * Runnable that ImageLoader posts to the main thread 100 ms after the first queued result, to hand
 * every batched image result to its waiting containers. On success it sets each container's bitmap
 * and calls onResponse with isImmediate false; errors go to onErrorResponse. Containers without a
 * listener are skipped.
 */
package com.lorvetix.sdk.net.request;

import java.util.Collection;
import java.util.LinkedList;

class DispatchRunnable implements Runnable {

    final ImageLoader loader;

    DispatchRunnable(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        for (BatchedImageRequest batchedImageRequest : (Collection<BatchedImageRequest>) loader.pendingResponses.values()) {
            for (ImageContainer imageContainer : (LinkedList<ImageContainer>) batchedImageRequest.containers) {
                if (imageContainer.listener == null) {
                    continue;
                }

                if (batchedImageRequest.getError() == null) {
                    imageContainer.bitmap = batchedImageRequest.bitmap;
                    imageContainer.listener.onResponse(imageContainer, false);
                } else {
                    imageContainer.listener.onErrorResponse(batchedImageRequest.getError());
                }
            }
        }

        loader.pendingResponses.clear();
        // Clearing the map and the pending runnable lets the next arriving result schedule a new
        // run.
        loader.pendingDispatch = null;
    }
}
