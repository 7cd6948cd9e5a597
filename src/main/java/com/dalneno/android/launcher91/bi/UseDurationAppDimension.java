package com.dalneno.android.launcher91.bi;

import android.annotation.SuppressLint;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.nd.hilauncherdev.launcher.app.settings.LauncherSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class UseDurationAppDimension extends Dimension {

    private UsageStatsManager usageStatsManager;
    private int top = 20;

    UseDurationAppDimension(Context context) {
        super(context);
        usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
    }

    @Override
    protected int getType() {
        return Utils.TYPE_USED_DURATION;
    }

    @Override
    protected String getData() throws JSONException {
        if (usageStatsManager == null) {
            return "";
        }

        String data = "";
        long beginTime = System.currentTimeMillis() - 1000l * 60 * 60 * 24 * 7;
        final List<UsageStats> usageStatsList = new ArrayList<UsageStats>(usageStatsManager.queryAndAggregateUsageStats(
                beginTime,
                System.currentTimeMillis()).values());

        if (usageStatsList != null && usageStatsList.size() > 0) {
            Collections.sort(usageStatsList, new Comparator.UsedTotalTimeComparator());
            JSONArray array = new JSONArray();
            int count = 0;
            for (UsageStats usageStats : usageStatsList) {
                if (count >= top) {
                    break;
                }
                if (usageStats.getTotalTimeInForeground() <= 0) {
                    continue;
                }
                String packageName = usageStats.getPackageName();
                if (!TextUtils.isEmpty(packageName)) {
                    String appName = Utils.getAppNameByPackageName(context, packageName);
                    if (!TextUtils.isEmpty(appName)) {
                        JSONObject object = new JSONObject();
                        object.put("identifier", packageName);
                        object.put("appname", appName);
                        object.put("openfreq", getDimension(usageStats.getTotalTimeInForeground()));
                        array.put(object);
                        count++;
                    }
                }
            }
            data = array.toString();
        }

        return data;
    }

    private int getDimension(long time) {
        int dimension;
        if (time > 3 * 60 * 60 * 1000) {
            dimension = 1;
        } else if (time > 2 * 60 * 60 * 1000) {
            dimension = 2;
        } else if (time > 1 * 60 * 60 * 1000) {
            dimension = 3;
        } else if (time > 20 * 60 * 1000) {
            dimension = 4;
        } else {
            dimension = 5;
        }
        return dimension;
    }

    @Override
    protected boolean shouldSubmit() {
        return !Utils.hasSubmit(getType()) && getDiffTime() > DateUtils.DAY_IN_MILLIS;
    }

    private long getDiffTime() {
        long ts = LauncherSettings.getInstance().getRecordedTime();
        return System.currentTimeMillis() - ts;
    }
}
