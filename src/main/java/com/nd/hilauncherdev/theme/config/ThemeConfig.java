package com.nd.hilauncherdev.theme.config;

import android.content.Context;

import com.nd.hilauncherdev.theme.ThemeHelper;

/** The theme state that ThemeHelper records. */
public class ThemeConfig {

    private final Context context;

    private ThemeConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ThemeConfig getInstance(Context context) {
        return new ThemeConfig(context);
    }

    /** Whether a theme has been applied (the default look otherwise). */
    public boolean isThemeApplied() {
        return context.getSharedPreferences(ThemeHelper.PREFS_NAME, Context.MODE_PRIVATE)
                .getString(ThemeHelper.KEY_CURRENT_THEME, null) != null;
    }
}
