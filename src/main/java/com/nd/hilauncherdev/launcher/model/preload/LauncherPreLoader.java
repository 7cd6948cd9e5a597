/*
 * Holds the callback, model, context and the extension fetched from LauncherConfig at
 * construction, then runs preloading on a PreLoadThread that receives this object. The fields are
 * package-private, so code in this package can reach them.
 */
package com.nd.hilauncherdev.launcher.model.preload;

import android.content.Context;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;

public class LauncherPreLoader {

    LoadCallback callback;
    BaseLauncherModel model;
    LauncherExtension extension;
    Context context;
    private PreLoadThread preLoadThread;
    private final String tag = "LauncherPreLoader";

    public LauncherPreLoader(LoadCallback callback, BaseLauncherModel model, Context context) {
        this.callback = callback;
        this.model = model;
        this.extension = LauncherConfig.getExtension();
        this.context = context;
    }

    public void start() {
        // Each start call creates and starts a new thread and overwrites the previous reference.
        preLoadThread = new PreLoadThread(this);
        preLoadThread.start();
    }
}
