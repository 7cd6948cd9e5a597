package com.nd.hilauncherdev.datamodel;

import android.content.Context;
import android.graphics.Bitmap;

import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.app.LauncherApp;
import com.nd.hilauncherdev.settings.SettingsManager;

/**
 * The launcher's data entry points; the same context and launcher as LauncherApp.
 */
public class DataModel {

    public static final String PKG_NAME = LauncherApp.PKG_NAME;

    public static Launcher getLauncher() {
        return (Launcher) LauncherApp.getBaseLauncher();
    }

    public static Context getApplicationContext() {
        return LauncherApp.getApplicationContext();
    }

    public static boolean isOnScene() {
        return LauncherApp.isOnScene();
    }

    private static IconCache iconCache;

    public static synchronized IconCache getIconCache() {
        Context context = getApplicationContext();
        if (iconCache == null || iconCache.context != context) {
            iconCache = new IconCache(context);
        }
        return iconCache;
    }

    /** the theme's icon foreground, null when the theme gives none */
    public static Bitmap iconFrontground;

    /** the least height of an icon label, in pixels */
    public static int defaultFontMeasureSize;

    public static boolean isLargeIconMode() {
        return SettingsManager.getInstance().isLargeIconMode();
    }
}
