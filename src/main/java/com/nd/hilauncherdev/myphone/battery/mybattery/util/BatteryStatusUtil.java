package com.nd.hilauncherdev.myphone.battery.mybattery.util;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.nd.hilauncherdev.launcher.app.LauncherApp;

public class BatteryStatusUtil {

    /** The battery tip is not needed once the app is exempt from the system's battery optimisation. */
    public static boolean isTipDisabled() {
        Context context = LauncherApp.getApplicationContext();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }
}
