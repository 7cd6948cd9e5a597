/*
 * Reads the last day of daily usage statistics and orders them by most recent use. Each launchable
 * package becomes a LauncherAppInfo holding its launch intent and component.
 */
package com.nd.hilauncherdev.app;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.nd.hilauncherdev.launcher.info.LauncherAppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The apps used last, from the system's usage statistics (the user grants the app usage access). */
public class RecentAppManager {

    private static final RecentAppManager INSTANCE = new RecentAppManager();

    public static RecentAppManager getInstance() {
        return INSTANCE;
    }

    /** Up to max launchable apps, the most recently used first; title and icon are left for the caller. */
    public List<LauncherAppInfo> getRecentApps(Context context, int max) {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // Daily buckets overlapping the past 24 hours; a package may appear in more than one
        // bucket, hence the seen list.
        List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - DateUtils.DAY_IN_MILLIS, now);
        // Sorting a new list leaves the returned one untouched, and a null result becomes empty.
        List<UsageStats> sorted = new ArrayList<UsageStats>(stats == null ? new ArrayList<UsageStats>() : stats);
        Collections.sort(sorted, new Comparator<UsageStats>() {
            @Override
            public int compare(UsageStats a, UsageStats b) {
                // Reversed arguments sort descending, so last used at 900 comes before 500.
                return Long.compare(b.getLastTimeUsed(), a.getLastTimeUsed());
            }
        });
        List<LauncherAppInfo> apps = new ArrayList<LauncherAppInfo>();
        List<String> seen = new ArrayList<String>();
        for (UsageStats usage : sorted) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(usage.getPackageName());
            // Keeps only the first, most recent entry per package and skips packages without a
            // launch intent. After max is reached, later entries are looped over but not added; a
            // max of 0 or less returns an empty list.
            if (apps.size() < max && launch != null && !seen.contains(usage.getPackageName())) {
                seen.add(usage.getPackageName());
                LauncherAppInfo info = new LauncherAppInfo();
                info.intent = launch;
                info.componentName = launch.getComponent();
                apps.add(info);
            }
        }
        return apps;
    }
}
