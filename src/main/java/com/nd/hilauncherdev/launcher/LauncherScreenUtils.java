/*
 * Gives the screen's pixel size as DensityUtil reports it, without a Context.
 */
package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.kitset.util.DensityUtil;

public class LauncherScreenUtils {

    /** {width, height} in pixels. */
    public static int[] getScreenSize() {
        return DensityUtil.getScreenSize();
    }
}
