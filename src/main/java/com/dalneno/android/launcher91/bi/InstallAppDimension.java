package com.dalneno.android.launcher91.bi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.nd.hilauncherdev.launcher.app.settings.LauncherSettings;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstallAppDimension extends Dimension {

    InstallAppDimension(Context context) {
        super(context);
    }

    @Override
    protected int getType() {
        return Utils.TYPE_INSTALL_APP;
    }

    @Override
    protected String getData() throws JSONException {
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(0);
        JSONArray array = new JSONArray();
        for (ApplicationInfo info : apps) {
            if (isSysApp(info))
                continue;
            CharSequence name = info.loadLabel(context.getPackageManager());
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(info.packageName)) {
                JSONObject object = new JSONObject();
                object.put("identifier", info.packageName);
                object.put("appname", name);
                array.put(object);
            }
        }
        return array.toString();
    }

    private boolean isSysApp(ApplicationInfo packageInfo) {
        return (packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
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
