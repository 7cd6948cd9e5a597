package com.nd.hilauncherdev.myphone.battery.mybattery;

import android.widget.CompoundButton;

import com.nd.hilauncherdev.myphone.battery.mybattery.util.BatteryPrefs;

/** The tip dialog's "don't remind me" box: while it is ticked the tip stays away. */
class NotAlertClickListener implements CompoundButton.OnCheckedChangeListener {

    private final MyBatteryActivity activity;

    NotAlertClickListener(MyBatteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        BatteryPrefs.getInstance(activity).putBoolean("is_not_message", checked);
    }
}
