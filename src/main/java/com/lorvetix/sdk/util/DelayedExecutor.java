package com.lorvetix.sdk.util;

import android.content.Context;

import com.lorvetix.attribution.TrackerManager;

/**
 * Has the tracker send the launch once the delay has passed.
 */
public class DelayedExecutor {
    public static void schedule(Context context, long delayMs) {
        TrackerManager.getInstance().trackLaunch(context, delayMs);
    }
}
