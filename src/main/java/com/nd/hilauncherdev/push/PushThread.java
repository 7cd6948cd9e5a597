package com.nd.hilauncherdev.push;

import android.os.HandlerThread;

/**
 * The push worker: polling runs on its looper.
 */
class PushThread extends HandlerThread {

    PushThread(String name) {
        super(name);
    }
}
