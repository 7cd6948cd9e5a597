package com.nd.hilauncherdev.kitset.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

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

    /** Version codes the launcher has run as, oldest first (stored as "a,b,c"). */
    public ArrayList<Integer> getVersionList() {
        ArrayList<Integer> list = new ArrayList<Integer>();
        for (String v : getSharedPreferences().getString("version_list", "").split(",")) {
            if (v.trim().length() > 0) {
                list.add(Integer.valueOf(v.trim()));
            }
        }
        return list;
    }

    /** Appends the version code to the version list unless it is already the last entry. */
    public void addVersionCode(int code) {
        if (getLastVersionCode() != code) {
            String list = getSharedPreferences().getString("version_list", "");
            getSharedPreferences().edit().putString("version_list", (list.length() == 0 ? "" : list + ",") + code).apply();
        }
    }

    /** The last entry of the version list, 0 when none was recorded. */
    public int getLastVersionCode() {
        ArrayList<Integer> list = getVersionList();
        return list.isEmpty() ? 0 : list.get(list.size() - 1);
    }

    /** The most push messages kept; the push server may change it. */
    public int getMaxPushCount() {
        return getSharedPreferences().getInt("max_push_count", 3);
    }

    public void setMaxPushCount(int count) {
        getSharedPreferences().edit().putInt("max_push_count", count).apply();
    }

    public boolean isCleanerEnabled() {
        return getSharedPreferences().getBoolean("cleaner_enabled", false);
    }

    public long getLastStartupTime() {
        return getSharedPreferences().getLong("last_startup_time", 0);
    }

    public void setLastStartupTime(long time) {
        getSharedPreferences().edit().putLong("last_startup_time", time).apply();
    }

    public long getLastCleanPushTime() {
        return getSharedPreferences().getLong("last_clean_push_time", 0);
    }

    public int getCleanPushIntervalHours() {
        return getSharedPreferences().getInt("clean_push_interval_hours", 24);
    }

    /** When the move-desk wizard is due; -1 once it has run. */
    public void setMoveDeskTime(long time) {
        getSharedPreferences().edit().putLong("move_desk_time", time).apply();
    }

    public void setDefaultScreen(int screen) {
        getSharedPreferences().edit().putInt("default_screen", screen).apply();
    }

    public void setLastCleanPushTime(long time) {
        getSharedPreferences().edit().putLong("last_clean_push_time", time).apply();
    }
}
