package com.nd.hilauncherdev.myphone.battery.mybattery;

import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.myphone.battery.PatternManager;

/** The modes page's "add": keeps the screen settings in force as a new mode; the list reloads. */
class AddSdClickListener implements View.OnClickListener {

    private final MyBatteryActivity activity;

    AddSdClickListener(MyBatteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new PatternManager(activity).addCurrentAsPattern();
        activity.sendBroadcast(new Intent(MyBatteryActivity.ACTION_SD_DATA_CHANGE).setPackage(activity.getPackageName()));
    }
}
