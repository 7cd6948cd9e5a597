/*
 * Finishes the activity it was given when the back view is clicked; GoBackClickListener reuses it
 * unchanged for the battery manager.
 */
package com.nd.hilauncherdev.myphone.battery.mybattery;

import android.app.Activity;
import android.view.View;

/** The header's back button: closes the screen. */
public class BackClickListener implements View.OnClickListener {

    private final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
