package com.nd.hilauncherdev.myphone.battery.mybattery.util;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.nd.hilauncherdev.myphone.battery.consumption.ConsumptionStats;
import com.nd.hilauncherdev.myphone.battery.toggle.BatteryUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The battery manager's data: the power-usage rankings, and whether they are stale. One for the app;
 * each opening of the manager prepares it, its closing marks it destroyed.
 */
public class BatteryDataManager {

    private static BatteryDataManager instance;

    /** Set when the manager screen closes; loads that finish later are dropped. */
    public boolean destroyed;

    private int analysedLevel = -1;

    public static synchronized BatteryDataManager getInstance() {
        if (instance == null) {
            instance = new BatteryDataManager();
        }
        return instance;
    }

    public void prepare() {
        destroyed = false;
        analysedLevel = -1;
    }

    public IntentFilter getBatteryFilter() {
        return new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    }

    /** The battery level has moved since the rankings were last worked out. */
    public boolean needsRefresh(Context context) {
        Intent battery = context.registerReceiver(null, getBatteryFilter());
        return !destroyed && battery != null && BatteryUtils.getPercentFromIntent(battery) != analysedLevel;
    }

    public void markAnalysed(Context context) {
        Intent battery = context.registerReceiver(null, getBatteryFilter());
        analysedLevel = battery == null ? -1 : BatteryUtils.getPercentFromIntent(battery);
    }

    /** Apps by their time in the foreground over the last day: {label, share, package}, largest first. */
    public List<CharSequence[]> loadSoftwareRanking(Context context) {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        final Map<String, Long> times = new HashMap<String, Long>();
        List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - BatteryUtils.msPerDay, now);
        for (UsageStats s : stats == null ? new ArrayList<UsageStats>() : stats) {
            Long t = times.get(s.getPackageName());
            times.put(s.getPackageName(), (t == null ? 0 : t) + s.getTotalTimeInForeground());
        }
        PackageManager pm = context.getPackageManager();
        List<CharSequence[]> rows = new ArrayList<CharSequence[]>();
        for (Map.Entry<String, Long> e : sorted(times)) {
            CharSequence label = e.getKey();
            try {
                label = pm.getApplicationLabel(pm.getApplicationInfo(e.getKey(), 0));
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            rows.add(new CharSequence[]{label, share(e.getValue(), times), e.getKey()});
        }
        return rows;
    }

    /** The settings in force by what they take off a full battery: {name, share}, largest first. */
    public List<CharSequence[]> loadHardwareRanking(Context context) {
        Map<String, Long> costs = new HashMap<String, Long>();
        for (Map.Entry<Integer, Long> e : new ConsumptionStats(context).getCosts().entrySet()) {
            costs.put(context.getString(e.getKey()), e.getValue());
        }
        List<CharSequence[]> rows = new ArrayList<CharSequence[]>();
        for (Map.Entry<String, Long> e : sorted(costs)) {
            rows.add(new CharSequence[]{e.getKey(), share(e.getValue(), costs)});
        }
        return rows;
    }

    /** The entries above 0, largest first. */
    private static List<Map.Entry<String, Long>> sorted(Map<String, Long> values) {
        List<Map.Entry<String, Long>> entries = new ArrayList<Map.Entry<String, Long>>();
        for (Map.Entry<String, Long> e : values.entrySet()) {
            if (e.getValue() > 0) {
                entries.add(e);
            }
        }
        Collections.sort(entries, new Comparator<Map.Entry<String, Long>>() {
            @Override
            public int compare(Map.Entry<String, Long> a, Map.Entry<String, Long> b) {
                return Long.compare(b.getValue(), a.getValue());
            }
        });
        return entries;
    }

    private static String share(long value, Map<String, Long> all) {
        long total = 0;
        for (long v : all.values()) {
            total += Math.max(v, 0);
        }
        return value * 100 / total + "%";
    }
}
