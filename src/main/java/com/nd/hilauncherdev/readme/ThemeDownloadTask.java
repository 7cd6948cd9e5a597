/*
 * Copies a theme file bundled in the assets into LauncherApp.TEMP_DIR, installs it, stores the
 * installed path in ThemeDownloadHelper.TEMP_THEME_PATH, and applies it.
 */
package com.nd.hilauncherdev.readme;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.launcher.app.LauncherApp;
import com.nd.hilauncherdev.theme.ThemeHelper;
import com.nd.hilauncherdev.theme.ThemeInstaller;

import java.io.File;

final class ThemeDownloadTask implements Runnable {

    final Context context;

    ThemeDownloadTask(Context context) {
        this.context = context;
    }

    public void run() {
        if (FileUtils.copyAssetFile(context, "theme6922.apt", LauncherApp.TEMP_DIR, "theme6922.apt")) {
            String path = LauncherApp.TEMP_DIR + "/theme6922.apt";
            // Stops silently if the copy reported success but the file is absent.
            if (!(new File(path)).exists())
                return;
            ThemeDownloadHelper.TEMP_THEME_PATH = ThemeInstaller.getInstance().installAptTheme(path);
            // An empty path from the installer counts as failure, and nothing is applied.
            if (!TextUtils.isEmpty(ThemeDownloadHelper.TEMP_THEME_PATH)) {
                ThemeHelper.applyTheme(context, ThemeDownloadHelper.TEMP_THEME_PATH, true, true, false);
            }
        }
    }

}
