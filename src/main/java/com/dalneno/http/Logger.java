/*
 * Writes error messages to the Android log under the tag http-lib.
 */
package com.dalneno.http;

import android.util.Log;

public class Logger {
    public static void e(String msg) {
        Log.e("http-lib", msg);
    }
}
