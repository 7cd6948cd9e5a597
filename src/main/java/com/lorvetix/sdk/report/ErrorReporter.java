package com.lorvetix.sdk.report;

import android.util.Log;

/**
 * Puts the errors that the SDK catches into the log.
 */
public class ErrorReporter {
    private static final ErrorReporter instance = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return instance;
    }

    public void report(Exception e) {
        Log.e("LorvetixSdk", String.valueOf(e.getMessage()), e);
    }
}
