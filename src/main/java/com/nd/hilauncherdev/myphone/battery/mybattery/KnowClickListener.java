package com.nd.hilauncherdev.myphone.battery.mybattery;

import android.content.DialogInterface;

/** The tip dialog's "I know" button. */
class KnowClickListener implements DialogInterface.OnClickListener {

    private final MyBatteryActivity activity;

    KnowClickListener(MyBatteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
