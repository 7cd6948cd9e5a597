/*
 * Starts ThemeDownloadTask through TaskUtils and ignores a null context; TEMP_THEME_PATH holds the
 * path the task installed and stays empty until then.
 */
package com.nd.hilauncherdev.readme;

import android.content.Context;

import com.nd.hilauncherdev.kitset.util.TaskUtils;

public class ThemeDownloadHelper {

    static String TEMP_THEME_PATH = "";

    public static void downloadTheme(Context context) {
        if (context == null) {
            return;
        }
        TaskUtils.execute(new ThemeDownloadTask(context));
    }

}
