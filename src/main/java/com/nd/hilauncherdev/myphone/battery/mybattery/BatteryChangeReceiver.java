package com.nd.hilauncherdev.myphone.battery.mybattery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.myphone.battery.mybattery.bean.BatteryBean;

/** Each battery broadcast becomes the screen's reading and is shown on the manage and charging pages. */
class BatteryChangeReceiver extends BroadcastReceiver {

    private final MyBatteryActivity activity;

    BatteryChangeReceiver(MyBatteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MyBatteryActivity.batteryBean = new BatteryBean(context, intent);
        activity.sdManageLayout.refresh(MyBatteryActivity.batteryBean);
        activity.cdProtectLayout.refresh(MyBatteryActivity.batteryBean);
    }
}
