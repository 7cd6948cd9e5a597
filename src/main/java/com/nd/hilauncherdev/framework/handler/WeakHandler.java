package com.nd.hilauncherdev.framework.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler on the main looper that holds its owner weakly; messages go to onMessage.
 */
public class WeakHandler extends Handler {

    private final WeakReference<Object> owner;

    public WeakHandler(Object owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<Object>(owner);
    }

    /** The owner, or null once it is gone. */
    public Object getOwner() {
        return owner.get();
    }

    @Override
    public final void handleMessage(Message msg) {
        onMessage(msg);
    }

    public void onMessage(Message message) {
    }
}
