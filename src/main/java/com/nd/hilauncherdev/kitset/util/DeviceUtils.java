package com.nd.hilauncherdev.kitset.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;

import com.nd.hilauncherdev.launcher.app.LauncherApp;

public class DeviceUtils {

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** External storage is mounted and writable. */
    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean hasSdCard() {
        return isSdCardAvailable();
    }

    public static boolean isExternalStorageAvailable() {
        return isSdCardAvailable();
    }

    /** Before Jelly Bean notifications have no big-picture style, so pushes use plain RemoteViews. */
    public static boolean isLegacyNotificationDevice() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
    }

    /** Since Android 6 battery optimisation may stop the battery service: the user is told how to exempt it. */
    public static boolean needsBatteryTip() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** The wallpaper cannot scroll when the system wants it no wider than the screen. */
    public static boolean isRollingUnsupportedDevice() {
        Context context = LauncherApp.getApplicationContext();
        int desired = android.app.WallpaperManager.getInstance(context).getDesiredMinimumWidth();
        return desired > 0 && desired <= DensityUtil.getScreenWidth(context);
    }
}
