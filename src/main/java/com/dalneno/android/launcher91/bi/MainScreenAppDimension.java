package com.dalneno.android.launcher91.bi;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.nd.hilauncherdev.launcher.app.settings.LauncherSettings;
import com.nd.hilauncherdev.kitset.config.ConfigManager;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.model.ItemTable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainScreenAppDimension extends Dimension {


    MainScreenAppDimension(Context context) {
        super(context);
    }

    @Override
    protected int getType() {
        return Utils.TYPE_MAIN_SCREEN;
    }

    @Override
    protected String getData() throws JSONException {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(ItemTable.getContentUri(),
                    null,
                    "screen = ? and itemType = ? and container = ?",
                    new String[]{String.valueOf(ConfigManager.getInstance().getDefaultScreen()), String.valueOf(0),
                            String.valueOf(ItemInfo.CONTAINER_DESKTOP)},
                    null
                    );
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        JSONArray array = new JSONArray();
        while (cursor != null && cursor.moveToNext()) {
            int intentIndex = cursor.getColumnIndexOrThrow("intent");
            int titleIndex = cursor.getColumnIndexOrThrow("title");
            String intentStr = cursor.getString(intentIndex);
            String title = cursor.getString(titleIndex);
            if (!TextUtils.isEmpty(intentStr)) {
                String packageName = "";
                try {
                    Intent intent = Intent.parseUri(intentStr, 0);
                    packageName = intent.getPackage();
                    if (TextUtils.isEmpty(packageName)) {
                        ComponentName name = intent.getComponent();
                        if (name != null) {
                            packageName = name.getPackageName();
                        }
                    }
                    if (TextUtils.isEmpty(packageName)) {
                        continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }

                if (TextUtils.isEmpty(title)) {
                    title = Utils.getAppNameByPackageName(context, packageName);
                    if (TextUtils.isEmpty(title))
                        continue;
                }

                JSONObject object = new JSONObject();
                object.put("identifier", packageName);
                object.put("appname", title);
                array.put(object);
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        if (array.length() > 0) {
            return array.toString();
        }
        return "";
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
