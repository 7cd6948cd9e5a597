package com.nd.hilauncherdev.myphone.battery.mybattery.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands each battery broadcast to the service. */
class ServiceBatteryReceiver extends BroadcastReceiver {

    private final BatteryService service;

    ServiceBatteryReceiver(BatteryService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.onBatteryChanged(intent);
    }
}
