package com.nd.hilauncherdev.myphone.battery.mybattery;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** A watched system setting changed: the manage page's toggles read it again. */
class ObserverHandler extends Handler {

    private final MyBatteryActivity activity;

    ObserverHandler(MyBatteryActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.sdManageLayout.refresh(null);
    }
}
