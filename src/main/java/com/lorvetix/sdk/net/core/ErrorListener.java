/*
 * Receives a request's error through Request.deliverError, unless a subclass overrides that
 * method.
 */
package com.lorvetix.sdk.net.core;

public interface ErrorListener {
    void onErrorResponse(RequestError error);
}
