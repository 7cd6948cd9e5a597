package com.dalneno.android.launcher91.bi;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.nd.hilauncherdev.launcher.core.db.LauncherDatabase;
import com.nd.hilauncherdev.launcher.app.settings.LauncherSettings;

import org.json.JSONArray;
import org.json.JSONObject;

public class FrequentlyUseCountAppDimension extends Dimension {


    FrequentlyUseCountAppDimension(Context context) {
        super(context);
    }

    @Override
    protected int getType() {
        return Utils.TYPE_FREQUENTLY_USED;
    }

    @Override
    protected String getData() {
        String data = "";
        LauncherDatabase db = LauncherDatabase.open(context);
        if (db == null) {
            return data;
        }

        Cursor cursor = null;
        try {
            cursor = db.query("SELECT pck, tit, used from AppTable where type = 0 and issys = 1 order by used desc limit 20");
            if (cursor.getCount() == 0) {
                cursor.close();
                db.close();
                return data;
            }
            JSONArray array = new JSONArray();
            while (cursor.moveToNext()) {
                String pkgName = cursor.getString(0);
                String appName = cursor.getString(1);
                int frequency = cursor.getInt(2);
                if (TextUtils.isEmpty(appName)) {
                    appName = Utils.getAppNameByPackageName(context, pkgName);
                }
                if (!TextUtils.isEmpty(appName)) {
                    JSONObject object = new JSONObject();
                    object.put("identifier", pkgName);
                    object.put("appname", appName);
                    object.put("openfreq", frequency);
                    array.put(object);
                }
            }
            data = array.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return data;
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
