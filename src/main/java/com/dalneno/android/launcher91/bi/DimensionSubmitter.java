/*
 * Builds the list of reports, keeps those whose shouldSubmit is true on the calling thread, and
 * only then queues one background task. That task first makes sure the app table exists, then
 * submits each due report in list order.
 */
package com.dalneno.android.launcher91.bi;

import android.content.Context;
import android.os.Build;

import com.nd.hilauncherdev.kitset.util.TaskUtils;
import com.nd.hilauncherdev.launcher.core.db.LauncherDatabase;

import java.util.ArrayList;
import java.util.List;

/** Called once from the app's start: submits, on the background queue, each app-usage report that is due. */
public class DimensionSubmitter {

    /** The app list's use counts, which the most-used report reads; the app list fills it. */
    static final String APP_TABLE = "CREATE TABLE IF NOT EXISTS AppTable (pck TEXT, tit TEXT, used INTEGER,"
            + " type INTEGER, issys INTEGER)";

    /**
     * The application context is kept so the queued task holds no activity.
     */
    public static void submitDue(Context context) {
        final Context app = context.getApplicationContext();
        List<Dimension> dimensions = new ArrayList<Dimension>();
        dimensions.add(new InstallAppDimension(app));
        dimensions.add(new MainScreenAppDimension(app));
        dimensions.add(new FrequentlyUseCountAppDimension(app));
        // Foreground-time usage stats exist only from API 21, so older systems skip that report.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dimensions.add(new UseDurationAppDimension(app));
        }
        final List<Dimension> due = new ArrayList<Dimension>();
        for (Dimension dimension : dimensions) {
            if (dimension.shouldSubmit()) {
                due.add(dimension);
            }
        }
        // With nothing due, no task is queued and the database is not touched.
        if (due.isEmpty()) {
            return;
        }
        TaskUtils.executeQueued(new Runnable() {
            @Override
            public void run() {
                // The table is created before any report runs, and the database is closed before
                // submitting, so submits never share this handle.
                LauncherDatabase db = LauncherDatabase.open(app);
                db.execSQL(APP_TABLE);
                db.close();
                // Runs in order on the queue thread; each submit catches its own exceptions, so
                // one failing report does not stop the rest.
                for (Dimension dimension : due) {
                    dimension.submit();
                }
            }
        });
    }
}
