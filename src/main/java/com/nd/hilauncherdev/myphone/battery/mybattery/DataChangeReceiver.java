/*
 * Sends each broadcast to the reload it needs. The mode-list and timer-list actions reload their
 * lists off the main thread. The pattern-change action reloads the modes and re-reads the manage
 * page. Every other action is taken as a battery change and reloads the rankings only when the
 * data manager says they are stale.
 */
package com.nd.hilauncherdev.myphone.battery.mybattery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Mode, timer and pattern changes reload their lists; a battery change reloads stale rankings. */
class DataChangeReceiver extends BroadcastReceiver {

    private final MyBatteryActivity activity;

    DataChangeReceiver(MyBatteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (MyBatteryActivity.ACTION_SD_DATA_CHANGE.equals(action)) {
            activity.refreshSdData();
        } else if (MyBatteryActivity.ACTION_TIME_SWITCH_DATA_CHANGE.equals(action)) {
            activity.refreshCdData();
        } else if ("com.nd.hilauncherdev.myphone.battery.patternChangeBroadcast".equals(action)) {
            activity.refreshSdData();
            // Passes null, the same call ObserverHandler makes when a watched setting changes.
            activity.sdManageLayout.refresh(null);
        } else if (activity.dataManager != null && activity.dataManager.needsRefresh(context)) {
            activity.runAsyncRefresh();
        }
    }
}
