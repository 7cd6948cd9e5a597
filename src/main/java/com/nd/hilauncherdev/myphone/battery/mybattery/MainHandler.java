/*
 * Applies the background tasks' results to the battery screen's lists on the main thread. Each
 * message carries an Object[] whose slots depend on what: modes and current mode, switches and
 * modes, or software and hardware rankings. After filling a list it hides that page's loading or
 * empty note and re-enables the footer's first button, which ReanalysisClickListener disables
 * while a ranking loads.
 */
package com.nd.hilauncherdev.myphone.battery.mybattery;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.nd.hilauncherdev.myphone.battery.data.Pattern;
import com.nd.hilauncherdev.myphone.battery.data.TimeSwitch;

import java.util.List;

/** Puts what the load tasks found into the lists, hides the loading notes and enables the footers. */
class MainHandler extends Handler {

    static final int MODES = 1;

    static final int TIME_SWITCHES = 2;

    static final int RANKING = 3;

    private final MyBatteryActivity activity;

    MainHandler(MyBatteryActivity activity) {
        // Bound to the main looper, so messages sent from worker threads touch views only on the
        // UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        Object[] data = (Object[]) msg.obj;
        switch (msg.what) {
            case MODES:
                // SdRefreshTask fills data[1] with getCurrentPattern(true), so a mode is always
                // marked.
                activity.modeAdapter.setPatterns((List<Pattern>) data[0], (Pattern) data[1]);
                activity.modeView.setVisibility(View.GONE);
                activity.modeFooter.setBottomEnabled(0, true);
                break;
            case TIME_SWITCHES:
                List<TimeSwitch> switches = (List<TimeSwitch>) data[0];
                activity.timeAdapter.setSwitches(switches, (List<Pattern>) data[1]);
                // With no switches the empty note shows in place of the list.
                activity.timeSwitchEmptyView.setVisibility(switches.isEmpty() ? View.VISIBLE : View.GONE);
                activity.timeFooter.setBottomEnabled(0, true);
                break;
            case RANKING:
                showRows(activity, activity.powerUsageListView, (List<CharSequence[]>) data[0]);
                // Hardware is null for a LoadDataTask.SOFTWARE run, which leaves the hardware list
                // as it was.
                if (data[1] != null) {
                    showRows(activity, activity.hardwareListView, (List<CharSequence[]>) data[1]);
                }
                activity.powerUsageTabView.setVisibility(View.GONE);
                activity.powerUsageFooter.setBottomEnabled(0, true);
                break;
            default:
                break;
        }
    }

    private static void showRows(MyBatteryActivity activity, android.widget.ListView list, List<CharSequence[]> rows) {
        // The adapter is created on the first ranking and reused for every later one.
        if (list.getAdapter() == null) {
            list.setAdapter(new RowAdapter(activity));
        }
        ((RowAdapter) list.getAdapter()).setRows(rows);
    }
}
