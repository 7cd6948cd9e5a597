package com.nd.hilauncherdev.launcher.app.settings;

import android.content.SharedPreferences;

import com.nd.hilauncherdev.kitset.config.ConfigManager;

/**
 * Launcher-wide settings; the time of the app's first start is recorded once.
 */
public class LauncherSettings {

    private static final String KEY_RECORDED_TIME = "recorded_time";

    private static LauncherSettings instance;

    public static synchronized LauncherSettings getInstance() {
        if (instance == null) {
            instance = new LauncherSettings();
        }
        return instance;
    }

    /** Records the first start's time unless it is already there. */
    public void recordTime() {
        SharedPreferences prefs = ConfigManager.getInstance().getSharedPreferences();
        if (!prefs.contains(KEY_RECORDED_TIME)) {
            prefs.edit().putLong(KEY_RECORDED_TIME, System.currentTimeMillis()).apply();
        }
    }

    public long getRecordedTime() {
        return ConfigManager.getInstance().getSharedPreferences().getLong(KEY_RECORDED_TIME, 0);
    }
}
