package com.nd.hilauncherdev.launcher.support;

import android.content.Context;

/**
 * A part that starts its work when the launcher starts.
 */
public interface LauncherListener {

    void onLauncherStart(Context context);

    int getType();
}
