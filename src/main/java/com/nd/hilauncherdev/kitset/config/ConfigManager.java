package com.nd.hilauncherdev.kitset.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.launcher.app.LauncherApp;

/**
 * The launcher's configuration values, kept in one SharedPreferences file.
 */
public class ConfigManager {

    public static final String PREFS_NAME = "launcher_config";

    private static ConfigManager instance;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public SharedPreferences getSharedPreferences() {
        return LauncherApp.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The page the home screen opens on. */
    public int getDefaultScreen() {
        return getSharedPreferences().getInt("default_screen", 0);
    }
}
