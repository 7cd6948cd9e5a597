/*
 * Checked exception with only a message, delivered when a request fails.
 */
package com.lorvetix.sdk.net.core;

public class RequestError extends Exception {
    public RequestError(String message) {
        super(message);
    }
}
