package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.nd.hilauncherdev.launcher.app.LauncherApp;

public class DensityUtil {

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** {width, height} of the screen in pixels; the one place that measures it. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[] { dm.widthPixels, dm.heightPixels };
    }

    public static int[] getScreenSize() {
        return getScreenSize(LauncherApp.getApplicationContext());
    }

    public static int getScreenWidth(Context context) {
        return getScreenSize(context)[0];
    }

    /** A screen whose shorter side is under 480 px (QVGA, HVGA). */
    public static boolean isSmallScreen() {
        int[] size = getScreenSize();
        return Math.min(size[0], size[1]) < 480;
    }
}
