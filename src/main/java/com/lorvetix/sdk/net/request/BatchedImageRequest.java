package com.lorvetix.sdk.net.request;

import android.graphics.Bitmap;

import java.util.LinkedList;

import com.lorvetix.sdk.net.core.Request;
import com.lorvetix.sdk.net.core.RequestError;

class BatchedImageRequest {

    /**
     * The request being tracked
     */
    private final Request request;

    /**
     * The result of the request being tracked by this item
     */
    Bitmap bitmap;

    /**
     * Error if one occurred for this response
     */
    private RequestError error;

    /**
     * List of all of the active ImageContainers that are interested in the request
     */
    final LinkedList containers;

    final ImageLoader loader;

    /**
     * Constructs a new BatchedImageRequest object
     *
     * @param request    The request being tracked
     * @param container  The ImageContainer of the person who initiated the request.
     */
    public BatchedImageRequest(ImageLoader loader, Request request, ImageContainer container) {
        this.loader = loader;
        containers = new LinkedList();
        this.request = request;
        containers.add(container);
    }

    /**
     * Returns the error of this batched request, if one occurred
     */
    public RequestError getError() {
        return error;
    }

    /**
     * Sets the error of this batched request
     */
    public void setError(RequestError error) {
        this.error = error;
    }

    /**
     * Adds another ImageContainer to the list of those interested in the results of
     * the request.
     */
    public void addContainer(ImageContainer container) {
        containers.add(container);
    }

    /**
     * Detatches the bitmap container from the request and cancels the request if no one is
     * left listening.
     *
     * @param container The container to remove from the list
     * @return True if the request was canceled, false otherwise.
     */
    public boolean removeContainer(ImageContainer container) {
        containers.remove(container);
        if (containers.size() == 0) {
            request.cancel();
            return true;
        }

        return false;
    }
}
