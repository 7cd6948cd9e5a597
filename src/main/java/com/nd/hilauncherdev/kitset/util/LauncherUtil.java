package com.nd.hilauncherdev.kitset.util;

import android.content.Context;

import com.nd.hilauncherdev.datamodel.DataModel;
import com.nd.hilauncherdev.launcher.Launcher;

/** Calls into the running home screen. */
public class LauncherUtil {

    /** The favorites table holds a moved desktop: a running Launcher is built again from it. */
    public static void onMoveDeskFinished(Context context) {
        Launcher launcher = DataModel.getLauncher();
        if (launcher != null) {
            launcher.recreate();
        }
    }
}
