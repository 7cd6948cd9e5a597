/*
 * Starts the process: on create it stores the application context in LauncherApp, records the
 * first-start time, hands the installed version code to ConfigManager and finally calls
 * DimensionSubmitter with the application.
 */
package com.nd.hilauncherdev.launcher;

import android.app.Application;

import com.dalneno.android.launcher91.bi.DimensionSubmitter;
import com.nd.hilauncherdev.kitset.config.ConfigManager;
import com.nd.hilauncherdev.kitset.util.DeviceUtils;
import com.nd.hilauncherdev.launcher.app.LauncherApp;
import com.nd.hilauncherdev.launcher.app.settings.LauncherSettings;

/**
 * The app's Application: hands its context to the static holders before anything else runs.
 */
public class LauncherApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the calls below, so anything they run can already read
        // LauncherApp.getApplicationContext().
        LauncherApp.setApplicationContext(this);
        LauncherSettings.getInstance().recordTime();
        ConfigManager.getInstance().addVersionCode(DeviceUtils.getVersionCode(this));
        DimensionSubmitter.submitDue(this);
    }
}
