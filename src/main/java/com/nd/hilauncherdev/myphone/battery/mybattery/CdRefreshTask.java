/*
 * Reads the timer switches and all modes, then posts them to MainHandler as a TIME_SWITCHES
 * message.
 */
package com.nd.hilauncherdev.myphone.battery.mybattery;

import com.nd.hilauncherdev.myphone.battery.PatternManager;

/** Loads the timer switches, off the main thread, for MainHandler. */
class CdRefreshTask implements Runnable {

    private final MyBatteryActivity activity;

    CdRefreshTask(MyBatteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PatternManager manager = new PatternManager(activity);
        // The slot order {switches, patterns} must match MainHandler's casts of data[0] and
        // data[1]. The modes are sent so each switch's patternId can be shown as a name.
        activity.mainHandler.obtainMessage(MainHandler.TIME_SWITCHES,
                new Object[]{manager.getTimeSwitches(), manager.getPatterns()}).sendToTarget();
    }
}
