package com.nd.hilauncherdev.myphone.battery.mybattery;

import android.content.Context;

import com.nd.hilauncherdev.myphone.battery.mybattery.util.BatteryPrefs;

/** The battery settings the user picks from the manager's menu (preferences file "battery_settings"). */
public class BatterySettings extends BatteryPrefs {

    /** Show the per-level battery icon in the status bar instead of the app's logo. */
    public static final String STATEBAR_ICON = "settings_mybattery_statebar_icon";

    private BatterySettings(Context context) {
        super(context, "battery_settings");
    }

    public static BatterySettings getInstance(Context context) {
        return new BatterySettings(context);
    }
}
