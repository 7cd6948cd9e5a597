package com.nd.hilauncherdev.myphone.battery.mybattery;

/** The battery manager's name for BackClickListener. */
class GoBackClickListener extends BackClickListener {

    GoBackClickListener(MyBatteryActivity activity) {
        super(activity);
    }
}
