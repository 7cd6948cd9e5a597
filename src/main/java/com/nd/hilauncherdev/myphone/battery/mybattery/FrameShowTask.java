/*
 * Fills the frame view with its two titled pages, hides the loading note and shows the latest
 * stored battery reading on both pages.
 */
package com.nd.hilauncherdev.myphone.battery.mybattery;

import android.view.View;

import com.supermobi.launcher.R;

/** Puts the manage and charging pages into the frame page and takes its loading note away. */
class FrameShowTask implements Runnable {

    private final MyBatteryActivity activity;

    private final View loadingView;

    FrameShowTask(MyBatteryActivity activity, View loadingView) {
        this.activity = activity;
        this.loadingView = loadingView;
    }

    @Override
    public void run() {
        // Titles and views pair up by index: manage first, charging protection second.
        activity.frameView.setPages(new String[]{activity.getString(R.string.mybattery_bs_manage_title),
                activity.getString(R.string.mybattery_bs_protect_title)}, new View[]{activity.sdManageView, activity.cdProtectView});
        loadingView.setVisibility(View.GONE);
        // Uses the reading BatteryChangeReceiver last stored, so the pages show it without waiting
        // for the next broadcast.
        activity.sdManageLayout.refresh(MyBatteryActivity.batteryBean);
        activity.cdProtectLayout.refresh(MyBatteryActivity.batteryBean);
    }
}
