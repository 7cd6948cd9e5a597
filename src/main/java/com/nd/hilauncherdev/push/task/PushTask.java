package com.nd.hilauncherdev.push.task;

import android.content.Context;

/**
 * A check that may show a push of the app's own when the launcher starts.
 */
public abstract class PushTask {

    public abstract void check(Context context);

    /** Whether the push may show now, lastTime being when it last showed. */
    public abstract boolean canShow(Context context, long lastTime);
}
