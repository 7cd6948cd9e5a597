/*
 * Error reasons, each carrying the message text that getKey returns.
 */
package com.lorvetix.sdk.constant;

public enum ErrorCode {
    ERROR_INVALID_PUBLISHER("invalid publisher id"),
    ERROR_NO_FILL("no fill");

    private final String key;

    ErrorCode(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
