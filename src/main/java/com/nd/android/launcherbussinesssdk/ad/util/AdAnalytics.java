/*
 * Submits show and click events whose tag joins a caller flag with a bucket for an elapsed time in
 * milliseconds.
 */
package com.nd.android.launcherbussinesssdk.ad.util;

import android.content.Context;

import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;

public class AdAnalytics {

    public static void submitShowEvent(Context context, int startFlag, long clickTimeTag) {
        HiAnalytics.submitEvent(context, 68702205, buildDurationTag(startFlag, clickTimeTag));
    }

    public static void submitClickEvent(Context context, int startFlag, long clickTimeTag) {
        HiAnalytics.submitEvent(context, 68702206, buildDurationTag(startFlag, clickTimeTag));
    }

    /**
     * Buckets: above 15000 is 4, above 10000 is 3, above 5000 is 2, 0 to 5000 is 1 and negative is
     * 0; e.g. flag 3 with 12000 gives "3_3".
     */
    private static String buildDurationTag(int startFlag, long clickTimeTag) {
        int tag = 0;
        if (clickTimeTag > 15000) {
            tag = 4;
        } else if (clickTimeTag <= 15000 && clickTimeTag > 10000) {
            tag = 3;
        } else if (clickTimeTag <= 10000 && clickTimeTag > 5000) {
            tag = 2;
        } else if (clickTimeTag >= 0) {
            tag = 1;
        }
        return startFlag + "_" + tag;
    }

}
