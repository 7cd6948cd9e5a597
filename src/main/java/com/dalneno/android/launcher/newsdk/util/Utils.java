/*
 * Tells whether the calling thread is the main thread by comparing loopers.
 */
package com.dalneno.android.launcher.newsdk.util;

import android.os.Looper;

public class Utils {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
