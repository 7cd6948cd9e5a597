package com.nd.hilauncherdev.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;

import com.nd.hilauncherdev.launcher.app.LauncherApp;

/** The user's launcher settings, kept in one SharedPreferences file. */
public class SettingsManager {

    public static final String PREFS_NAME = "launcher_settings";

    private static SettingsManager instance;

    public static synchronized SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return LauncherApp.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Icon label size in pixels; 12sp unless set. */
    public float getTextSize() {
        float def = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                LauncherApp.getApplicationContext().getResources().getDisplayMetrics());
        return prefs().getFloat("text_size", def);
    }

    /** Icon label colour; white unless set. */
    public int getTextColor() {
        return prefs().getInt("text_color", Color.WHITE);
    }

    /** Whether the theme's icon foreground is drawn over icons. */
    public boolean isIconFrontgroundEnabled() {
        return prefs().getBoolean("icon_frontground", true);
    }

    /** The wallpaper filter; "no_filter" means none. */
    public String getWallpaperFilterName() {
        return prefs().getString("wallpaper_filter_name", "no_filter");
    }

    /** Whether icons are shown large, on a background; off unless set. */
    public boolean isLargeIconMode() {
        return prefs().getBoolean("large_icon_mode", false);
    }
}
