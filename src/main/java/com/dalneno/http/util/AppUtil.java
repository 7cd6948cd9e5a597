/*
 * Reads the app version name and code from the package manager, falling back to fixed defaults
 * when the package or value is unavailable. It also fetches a CUID with a fallback that the caller
 * supplies.
 */
package com.dalneno.http.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.android.bba.common.util.CommonParam;
import com.dalneno.http.Logger;

public class AppUtil {

    public static String getVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    public static String getVersionName(Context context, String pkg) {
        // A missing package and an empty versionName both yield "0.1"; the exception is swallowed
        // without logging.
        String strVersionName = "0.1";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(pkg, PackageManager.GET_META_DATA);
            strVersionName = pInfo.versionName;
            if (TextUtils.isEmpty(strVersionName)) {
                strVersionName = "0.1";
            }
        } catch (Exception e) {
        }

        return strVersionName;
    }

    public static int getVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    public static int getVersionCode(Context context, String pkg) {
        // Returns 0 when the lookup fails, after logging the error; unlike getVersionName there is
        // no check on the value itself.
        int codeVersion = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(pkg, PackageManager.GET_INSTRUMENTATION);
            codeVersion = pInfo.versionCode;
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        return codeVersion;
    }

    public static String getCuid(Context context, String defaultCuid) {
        String cuid;
        try {
            // Error is caught too, so a CommonParam class missing at runtime also falls back to
            // defaultCuid instead of crashing.
            cuid = CommonParam.getCUID(context);
        } catch (Exception e) {
            cuid = defaultCuid;
        } catch (Error e) {
            cuid = defaultCuid;
        }

        return cuid;
    }
}
