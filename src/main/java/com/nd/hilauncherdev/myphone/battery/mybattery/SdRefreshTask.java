package com.nd.hilauncherdev.myphone.battery.mybattery;

import com.nd.hilauncherdev.myphone.battery.PatternManager;

/** Loads the modes and the current one, off the main thread, for MainHandler. */
class SdRefreshTask implements Runnable {

    private final MyBatteryActivity activity;

    SdRefreshTask(MyBatteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PatternManager manager = new PatternManager(activity);
        activity.mainHandler.obtainMessage(MainHandler.MODES,
                new Object[]{manager.getPatterns(), manager.getCurrentPattern(true)}).sendToTarget();
    }
}
