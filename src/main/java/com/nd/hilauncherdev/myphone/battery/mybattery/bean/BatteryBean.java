/*
 * Takes the level, charging state, plug type and temperature from one battery intent. getTimeText
 * turns the reading into the notification text. While charging, the time to full is the per-level
 * estimate plus BatteryService's charging offset. Otherwise, the discharge time comes from the
 * current settings' cost through DischargeEstimator.
 */
package com.nd.hilauncherdev.myphone.battery.mybattery.bean;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.nd.hilauncherdev.myphone.battery.consumption.ConsumptionStats;
import com.nd.hilauncherdev.myphone.battery.consumption.DischargeEstimator;
import com.nd.hilauncherdev.myphone.battery.mybattery.service.BatteryService;
import com.nd.hilauncherdev.myphone.battery.toggle.BatteryUtils;
import com.supermobi.launcher.R;

/** One reading of the battery, taken from an ACTION_BATTERY_CHANGED intent. */
public class BatteryBean {

    public int level;

    public boolean charging;

    public int plugged;

    /** tenths of a degree Celsius */
    public int temperature;

    public BatteryBean(Context context, Intent intent) {
        level = BatteryUtils.getBatteryPercent(context, intent);
        charging = BatteryUtils.isPowerConnected(intent);
        // 0 when the intent has no plug extra; the same default applies to the temperature below.
        plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
    }

    /** "Full in 1h20m" while charging, else the estimated time left, e.g. "Time left 9h5m". */
    public String getTimeText(Context context) {
        if (charging) {
            // The remaining charge time depends only on the level, adjusted by an offset that
            // BatteryService keeps.
            long ms = BatteryUtils.getRemainingMsForPercent(level) + BatteryService.getChargingTimeOffset(context);
            return context.getString(R.string.mybatter_notify_bar_charging_time) + BatteryUtils.formatDuration(context, ms);
        }
        // Scales the full-battery minutes by the level. For example, 600 minutes at level 50 gives
        // 300 minutes, expressed in milliseconds.
        long ms = new DischargeEstimator(new ConsumptionStats(context)).estimateRemainingTime(level);
        return context.getString(R.string.mybatter_notify_bar_discharging_time) + BatteryUtils.formatDuration(context, ms);
    }
}
