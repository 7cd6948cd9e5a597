/*
 * Asks the PackageManager for the package's info; a null or empty name, or any exception such as
 * an unknown package, gives false.
 */
package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.text.TextUtils;

public class AppUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
