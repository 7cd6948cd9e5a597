package com.nd.hilauncherdev.observer;

import android.database.ContentObserver;
import android.os.Handler;

/** Watches the screen-off timeout setting; each change sends an empty message to the handler. */
public class ScreenTimeoutObserver extends ContentObserver {

    private final Handler handler;

    public ScreenTimeoutObserver(Handler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        handler.sendEmptyMessage(0);
    }
}
