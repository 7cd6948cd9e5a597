package com.nd.hilauncherdev.observer;

import android.database.ContentObserver;
import android.os.Handler;

/** Watches the screen brightness mode setting; each change sends an empty message to the handler. */
public class BrightnessModeObserver extends ContentObserver {

    private final Handler handler;

    public BrightnessModeObserver(Handler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        handler.sendEmptyMessage(0);
    }
}
