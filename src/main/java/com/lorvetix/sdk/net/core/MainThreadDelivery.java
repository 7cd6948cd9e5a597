/*
 * Posts each result or error to a handler on the main looper, so request callbacks run on the main
 * thread.
 */
package com.lorvetix.sdk.net.core;

import android.os.Handler;
import android.os.Looper;

import com.lorvetix.sdk.net.callback.ResponseDelivery;

/** Delivers on the main looper; a cancelled request gets nothing. */
class MainThreadDelivery implements ResponseDelivery {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void deliverResponse(final Request request, final ParsedResponse response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Cancellation is checked when the post runs, not when it is made, so a request
                // cancelled in between receives nothing.
                if (!request.isCanceled() && response.isSuccess()) {
                    request.deliverResult(response.result);
                } else if (!request.isCanceled()) {
                    // A failed parse is delivered as an error through the request's deliverError.
                    request.deliverError(response.error);
                }
            }
        });
    }

    @Override
    public void deliverError(final Request request, final RequestError error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled()) {
                    request.deliverError(error);
                }
            }
        });
    }
}
