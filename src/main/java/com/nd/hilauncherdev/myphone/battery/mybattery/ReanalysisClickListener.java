/*
 * Reloads both rankings in a worker thread.
 */
package com.nd.hilauncherdev.myphone.battery.mybattery;

import android.view.View;

import com.nd.hilauncherdev.kitset.util.TaskUtils;

/** The ranking page's "re-analyse": both rankings load again behind the loading note. */
class ReanalysisClickListener implements View.OnClickListener {

    private final MyBatteryActivity activity;

    ReanalysisClickListener(MyBatteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Disables the button and shows the loading note until MainHandler's RANKING case hides
        // and re-enables them, which keeps a second run from starting meanwhile.
        activity.powerUsageFooter.setBottomEnabled(0, false);
        activity.powerUsageTabView.setVisibility(View.VISIBLE);
        TaskUtils.runInThread(new LoadDataTask(activity, LoadDataTask.ALL));
    }
}
