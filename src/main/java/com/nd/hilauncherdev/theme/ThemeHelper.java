package com.nd.hilauncherdev.theme;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nd.hilauncherdev.launcher.app.LauncherApp;

import java.io.File;

/** Applies an installed theme (a folder made by ThemeInstaller). */
public class ThemeHelper {

    public static final String PREFS_NAME = "theme";
    public static final String KEY_CURRENT_THEME = "current_theme_path";

    /**
     * saveCurrent records the theme as the current one, applyWallpaper sets its wallpaper.png as
     * the wallpaper, and a theme not applied from a scene ends the scene.
     */
    public static void applyTheme(Context context, String themePath, boolean saveCurrent,
                                  boolean applyWallpaper, boolean fromScene) {
        if (saveCurrent) {
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putString(KEY_CURRENT_THEME, themePath).apply();
        }
        File wallpaper = new File(themePath, "wallpaper.png");
        if (applyWallpaper && wallpaper.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(wallpaper.getPath());
            try {
                WallpaperManager.getInstance(context).setBitmap(bitmap);
            } catch (Exception e) {
                // The theme is still recorded; the old wallpaper stays.
            }
        }
        if (!fromScene) {
            LauncherApp.setOnScene(false);
        }
    }
}
