/*
 * Receives a request's parsed result as an untyped object.
 */
package com.lorvetix.sdk.net.core;

public interface ResponseListener {
    void onResponse(Object response);
}
