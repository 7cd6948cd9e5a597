package com.nd.hilauncherdev.myphone.battery.toggle;

import android.app.Notification;
import android.app.NotificationManager;

/** Posts the update notification; a newer one replaces it. */
class ServiceNotifyTask implements Runnable {

    static final int ID = 0x5923;

    private final NotificationManager manager;

    private final Notification notification;

    ServiceNotifyTask(NotificationManager manager, Notification notification) {
        this.manager = manager;
        this.notification = notification;
    }

    @Override
    public void run() {
        manager.notify(ID, notification);
    }
}
