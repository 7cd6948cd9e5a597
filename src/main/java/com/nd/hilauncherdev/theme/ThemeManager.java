/*
 * Reads the theme path that ThemeHelper stored in the shared preferences and wraps it in a Theme.
 */
package com.nd.hilauncherdev.theme;

import android.content.Context;

import com.nd.hilauncherdev.launcher.app.LauncherApp;

/** Gives the theme that ThemeHelper recorded as the current one. */
public class ThemeManager {

    private static ThemeManager instance;

    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    /**
     * A new Theme is built on each call, so later changes show up. With no path stored, it is the
     * default theme.
     */
    public Theme getCurrentTheme() {
        return new Theme(LauncherApp.getApplicationContext()
                .getSharedPreferences(ThemeHelper.PREFS_NAME, Context.MODE_PRIVATE)
                .getString(ThemeHelper.KEY_CURRENT_THEME, null));
    }
}
