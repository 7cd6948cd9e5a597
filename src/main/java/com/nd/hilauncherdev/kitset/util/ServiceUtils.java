/*
 * Checks whether a given service is running by scanning the services ActivityManager reports as
 * running.
 */
package com.nd.hilauncherdev.kitset.util;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceUtils {

    /** A service of that package and class runs now. */
    public static boolean isServiceRunning(Context context, String packageName, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            // Both the package and the class name must match exactly; the first match ends the
            // scan.
            if (packageName.equals(info.service.getPackageName()) && className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
