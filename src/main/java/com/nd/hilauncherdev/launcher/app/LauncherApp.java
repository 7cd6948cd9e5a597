/*
 * Static state shared across the launcher: the application context, the running BaseLauncher, a
 * scene flag and storage paths built once under BASE_DIR. Both getters return null until their
 * setters have run, which is why callers such as createItemView fall back from the launcher to the
 * context.
 */
package com.nd.hilauncherdev.launcher.app;

import android.content.Context;
import android.os.Environment;

import com.nd.hilauncherdev.launcher.BaseLauncher;

/**
 * Static holder of the application context and the running launcher. The Application sets the
 * context before anything else runs; the launcher registers itself in onCreate.
 */
public class LauncherApp {

    public static final String PKG_NAME = "com.supermobi.launcher";

    public static final int APPID = 5923;

    public static boolean is91Launcher = false;

    public static final String BASE_DIR_SHORT = "supermobi";

    /**
     * Computed once at class load from the external storage path; the download and temp paths
     * below sit under it.
     */
    public static final String BASE_DIR = Environment.getExternalStorageDirectory().getPath() + "/" + BASE_DIR_SHORT;

    public static final String WIFI_DOWNLOAD_PATH = BASE_DIR + "/WifiDownload";

    public static final String TEMP_DIR = BASE_DIR + "/temp";

    private static Context applicationContext;

    private static BaseLauncher baseLauncher;

    private static boolean onScene;

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setApplicationContext(Context context) {
        // Keeps the application context rather than the given one, so an Activity passed in is not
        // held by this static field.
        applicationContext = context.getApplicationContext();
    }

    public static BaseLauncher getBaseLauncher() {
        return baseLauncher;
    }

    public static void setBaseLauncher(BaseLauncher launcher) {
        baseLauncher = launcher;
    }

    public static boolean isOnScene() {
        return onScene;
    }

    public static void setOnScene(boolean scene) {
        onScene = scene;
    }
}
