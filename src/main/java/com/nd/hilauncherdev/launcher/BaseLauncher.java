package com.nd.hilauncherdev.launcher;

import android.app.Activity;

import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;

/**
 * The home activity's base: owns the workspace and knows whether the home screen is showing.
 */
public abstract class BaseLauncher extends Activity {

    public ScreenViewGroup screenViewGroup;

    private boolean resumed;

    public ScreenViewGroup getScreenViewGroup() {
        return screenViewGroup;
    }

    public boolean isOnHomeScreen() {
        return resumed && screenViewGroup != null && screenViewGroup.isShown();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }
}
