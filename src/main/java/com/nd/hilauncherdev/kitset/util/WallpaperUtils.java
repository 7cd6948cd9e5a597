package com.nd.hilauncherdev.kitset.util;

public class WallpaperUtils {

    /** {width, height} of one page of the wallpaper: the screen held upright. A rolling wallpaper is two pages wide. */
    public static int[] getWallpaperSize(int screenWidth, int screenHeight) {
        return new int[] { Math.min(screenWidth, screenHeight), Math.max(screenWidth, screenHeight) };
    }
}
