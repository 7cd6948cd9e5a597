package com.nd.hilauncherdev.myphone.battery.toggle;

import android.app.Notification;
import android.app.NotificationManager;

import com.supermobi.launcher.R;

/** Posts the ongoing battery notification under the id that BatteryUtils.cancelNotification cancels. */
class NetflowNotifyTask implements Runnable {

    private final NotificationManager manager;

    private final Notification notification;

    NetflowNotifyTask(NotificationManager manager, Notification notification) {
        this.manager = manager;
        this.notification = notification;
    }

    @Override
    public void run() {
        manager.notify(R.layout.battery_flow_notification, notification);
    }
}
