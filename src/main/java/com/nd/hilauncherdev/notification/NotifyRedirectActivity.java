package com.nd.hilauncherdev.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.myphone.battery.mybattery.MyBatteryActivity;

/**
 * Where the battery notification's buttons lead, by the extra "app": "battery" opens the battery manager
 * on its modes page, "settings" the system settings; "toolbox" and no extra open the home screen.
 */
public class NotifyRedirectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String app = getIntent().getStringExtra("app");
        Intent target;
        if ("battery".equals(app)) {
            target = new Intent(this, MyBatteryActivity.class).putExtra(MyBatteryActivity.EXTRA_FROM_NOTIFY, true);
        } else if ("settings".equals(app)) {
            target = new Intent(Settings.ACTION_SETTINGS);
        } else {
            target = new Intent(this, Launcher.class);
        }
        startActivity(target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }
}
