package com.nd.hilauncherdev.launcher.config;

import android.content.Context;

import com.nd.hilauncherdev.kitset.config.ConfigManager;
import com.nd.hilauncherdev.kitset.util.DensityUtil;
import com.nd.hilauncherdev.launcher.model.preload.LauncherExtension;

/** Static launcher configuration. */
public class LauncherConfig {

    /** The installed LauncherExtension: null, since this launcher has none. */
    public static LauncherExtension getExtension() {
        return null;
    }

    public static int[] getScreenSize(Context context) {
        return DensityUtil.getScreenSize(context);
    }

    /** Whether the wallpaper scrolls with the pages, kept in ConfigManager's preferences. */
    public static void setWallpaperRolling(Context context, boolean rolling) {
        context.getSharedPreferences(ConfigManager.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("wallpaper_rolling", rolling).apply();
    }
}
