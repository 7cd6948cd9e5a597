package com.nd.hilauncherdev.myphone.battery.mybattery;

import com.nd.hilauncherdev.myphone.battery.mybattery.util.BatteryDataManager;

import java.util.List;

/** Works out the power-usage rankings off the main thread, for MainHandler. */
class LoadDataTask implements Runnable {

    /** the software ranking only (app usage moves while the screen is away) */
    static final int SOFTWARE = 1;

    /** the software and the hardware ranking */
    static final int ALL = 2;

    private final MyBatteryActivity activity;

    private final BatteryDataManager manager;

    private final int what;

    LoadDataTask(MyBatteryActivity activity, int what) {
        this.activity = activity;
        this.manager = activity.dataManager;
        this.what = what;
    }

    @Override
    public void run() {
        List<CharSequence[]> software = manager.loadSoftwareRanking(activity);
        List<CharSequence[]> hardware = what == ALL ? manager.loadHardwareRanking(activity) : null;
        manager.markAnalysed(activity);
        if (!manager.destroyed) {
            activity.mainHandler.obtainMessage(MainHandler.RANKING, new Object[]{software, hardware}).sendToTarget();
        }
    }
}
