package com.nd.hilauncherdev.myphone.battery.mybattery;

import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.myphone.battery.PatternManager;
import com.nd.hilauncherdev.myphone.battery.data.TimeSwitch;

import java.util.Calendar;

/** The timer page's "add": a switch to the super-saving mode at the next full hour; the list reloads. */
class AddTimeClickListener implements View.OnClickListener {

    private final MyBatteryActivity activity;

    AddTimeClickListener(MyBatteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int hour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) % 24;
        new PatternManager(activity).addTimeSwitch(new TimeSwitch(hour, 0, PatternManager.SUPER_SAVING_ID));
        activity.sendBroadcast(new Intent(MyBatteryActivity.ACTION_TIME_SWITCH_DATA_CHANGE).setPackage(activity.getPackageName()));
    }
}
