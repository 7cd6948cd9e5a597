package com.nd.hilauncherdev.myphone.battery.mybattery;

/** The battery level moved since the last analysis: both rankings are worked out again. */
class RefreshTask implements Runnable {

    private final MyBatteryActivity activity;

    RefreshTask(MyBatteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new LoadDataTask(activity, LoadDataTask.ALL).run();
    }
}
