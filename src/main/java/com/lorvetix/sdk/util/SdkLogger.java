/*
 * Writes debug lines under one fixed tag, prefixed by the trimmed caller tag.
 */
package com.lorvetix.sdk.util;

import android.util.Log;

public class SdkLogger {
    public static void log(String tag, String msg) {
        Log.d("LorvetixSdk", tag.trim() + ": " + msg);
    }
}
