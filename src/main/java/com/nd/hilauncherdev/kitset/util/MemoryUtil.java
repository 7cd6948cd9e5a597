/*
 * Reports device memory in whole megabytes from ActivityManager.MemoryInfo, read fresh on every
 * call. One shared instance holds the application context and is rebuilt when a caller's
 * application context differs.
 */
package com.nd.hilauncherdev.kitset.util;

import android.app.ActivityManager;
import android.content.Context;

/** The device's memory in MB, read from ActivityManager. */
public class MemoryUtil {

    private static final long MB = 1024 * 1024;

    private static MemoryUtil instance;

    private final Context context;

    private MemoryUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MemoryUtil getInstance(Context context) {
        // Application contexts are compared, not the caller's own, so activities of one app share
        // the instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new MemoryUtil(context);
        }
        return instance;
    }

    private static ActivityManager.MemoryInfo readMemoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    public int getTotalMemory() {
        return (int) (readMemoryInfo(context).totalMem / MB);
    }

    /** {used MB, available MB} */
    public int[] getMemoryUsage(Context context) {
        ActivityManager.MemoryInfo info = readMemoryInfo(context);
        int available = (int) (info.availMem / MB);
        // Used is total minus available, each truncated to MB: 3000 MB total and 1200 MB available
        // gives {1800, 1200}.
        return new int[] { (int) (info.totalMem / MB) - available, available };
    }
}
