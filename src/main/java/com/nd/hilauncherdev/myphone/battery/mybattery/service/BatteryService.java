package com.nd.hilauncherdev.myphone.battery.mybattery.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.nd.hilauncherdev.myphone.battery.mybattery.util.BatteryPrefs;
import com.nd.hilauncherdev.myphone.battery.toggle.BatteryUtils;

/**
 * Follows the battery while the app runs: keeps the last level ("current_capacity") and, while charging,
 * how far the measured charging rate is from the linear estimate ("charging_time_offset"), and the
 * ongoing battery notification current.
 */
public class BatteryService extends Service {

    private BroadcastReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new ServiceBatteryReceiver(this);
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void onBatteryChanged(Intent intent) {
        BatteryPrefs prefs = BatteryPrefs.getInstance(this);
        int level = BatteryUtils.getPercentFromIntent(intent);
        if (level > 0) {
            prefs.putInt("current_capacity", level);
        }
        boolean charging = BatteryUtils.isPowerConnected(intent);
        long now = System.currentTimeMillis();
        int startLevel = prefs.getInt("charge_start_level", -1);
        if (!charging || startLevel < 0 || level < startLevel) {
            prefs.putInt("charge_start_level", charging ? level : -1);
            prefs.putLong("charge_start_time", now);
            prefs.putLong("charging_time_offset", 0);
        } else if (level > startLevel) {
            long msPerPercent = (now - prefs.getLong("charge_start_time", now)) / (level - startLevel);
            prefs.putLong("charging_time_offset", msPerPercent * (100 - level) - BatteryUtils.getRemainingMsForPercent(level));
        }
        BatteryUtils.updateChargeNotification(this, BatteryUtils.getBatteryPercent(this, intent), charging, false);
    }

    /** ms to add to the linear charging estimate, from the rate measured since charging began (0 before). */
    public static long getChargingTimeOffset(Context context) {
        return BatteryPrefs.getInstance(context).getLong("charging_time_offset", 0);
    }
}
