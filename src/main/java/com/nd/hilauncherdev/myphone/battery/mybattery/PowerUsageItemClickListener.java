package com.nd.hilauncherdev.myphone.battery.mybattery;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;

/** A row of the software ranking opens that app's system details, where it can be stopped. */
class PowerUsageItemClickListener implements AdapterView.OnItemClickListener {

    private final MyBatteryActivity activity;

    PowerUsageItemClickListener(MyBatteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CharSequence[] row = (CharSequence[]) parent.getItemAtPosition(position);
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + row[2])));
    }
}
