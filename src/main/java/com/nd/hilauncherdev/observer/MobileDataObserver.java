package com.nd.hilauncherdev.observer;

import android.database.ContentObserver;
import android.os.Handler;

/** Watches the mobile data setting; each change sends an empty message to the handler. */
public class MobileDataObserver extends ContentObserver {

    private final Handler handler;

    public MobileDataObserver(Handler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        handler.sendEmptyMessage(0);
    }
}
