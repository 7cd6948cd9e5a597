package com.dalneno.http.exception;

/** Signing headers failed; className names the cause's class. */
public class ProtocolException extends Exception {
    public ProtocolException(String message, String className) {
        super(className + ": " + message);
    }
}
