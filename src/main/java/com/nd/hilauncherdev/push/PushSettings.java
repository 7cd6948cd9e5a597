/*
 * Stores push state in the private SharedPreferences file "push_preference". It keeps a
 * comma-separated list of push ids and the settings of an upgrade push: download URL, version
 * code, two interval and message pairs, and receive and popup times. Callers reach it through the
 * lazily created instance from getInstance. Every setter commits at once and synchronously.
 * Getters fall back to "", 0, 8 or a string resource when a key was never written.
 */
package com.nd.hilauncherdev.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.supermobi.launcher.R;

public class PushSettings {
    private static PushSettings instance;
    /**
     * Static, yet assigned by the constructor, so it holds the preferences of the one instance
     * that getInstance creates.
     */
    private static SharedPreferences preferences;
    public static final String IDS_KEY = "PUSH_IDS_KEY";

    /**
     * 升级推送地址
     */
    public static final String UPGRADE_DOWNLOAD_URL_KEY = "PUSH_UPGRADE_DOWNLOAD_URL_KEY";

    /**
     * 升级推送apk版本
     */
    public static final String UPGRADE_VERSION_CODE_KEY = "PUSH_UPGRADE_VERSION_CODE_KEY";

    /**
     * 检测升级时间 间隔1
     */
    public static final String UPGRADE_INTERVAL_1_KEY = "PUSH_UPGRADE_INTERVAL_1_KEY";

    /**
     * 检测升级 提示内容1
     */
    public static final String UPGRADE_CONTENT_1_KEY = "PUSH_UPGRADE_CONTENT_1_KEY";

    /**
     * 提示升级次数后忠告时间间隔 间隔2
     */
    public static final String UPGRADE_INTERVAL_2_KEY = "PUSH_UPGRADE_INTERVAL_2_KEY";

    /**
     * 提示升级次数后忠告内容 提示内容2
     */
    public static final String UPGRADE_CONTENT_2_KEY = "PUSH_UPGRADE_CONTENT_2_KEY";


    /**
     * 接收升级推送时间
     */
    public static final String UPGRADE_RECEIVE_TIME_KEY = "PUSH_UPGRADE_RECEIVE_TIME_KEY";

    /**
     * 用户关闭升级对话框时间
     */
    public static final String UPGRADE_POPUP_TIME_KEY = "PUSH_UPGRADE_POPUP_TIME_KEY";

    /**
     * 获取单例
     *
     */
    public static PushSettings getInstance(Context context) {
        // The context is used only on the first call; later calls return the existing instance and
        // ignore their argument.
        if (instance == null) {
            synchronized (PushStore.class) {
                if (instance == null) {
                    instance = new PushSettings(context);
                }
            }
        }
        return instance;
    }

    private PushSettings(Context context) {
        this.preferences = context.getSharedPreferences("push_preference", Context.MODE_PRIVATE);
    }

    private void saveIds(String ids) {
        // commit() writes synchronously, so a following loadIds sees the new value.
        this.preferences.edit().putString(IDS_KEY, ids).commit();
    }

    private String loadIds() {
        return this.preferences.getString(IDS_KEY, "");
    }

    /**
     * Caps the id list at 50 entries. A list of 50 or fewer ids comes back unchanged, for example
     * "1,2,3". Longer lists give their first 50 ids, each followed by a comma, so the result ends
     * with ",".
     */
    public String getLimitedIds() {
        String ids = loadIds();
        String limited = "";
        try {
            if (!TextUtils.isEmpty(ids)) {
                String[] parts = ids.split(",");
                if (parts.length <= 50) {
                    limited = ids;
                } else {
                    // The bound i >= parts.length can't be reached here, since parts.length is
                    // above 50 in this branch.
                    for (int i = 0; i < 50; i++) {
                        if (i >= parts.length)
                            break;
                        limited = limited + parts[i] + ",";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return limited;
    }

    /**
     * Appends without checking for duplicates: "3,5" plus 7 becomes "3,5,7", and an empty list
     * becomes "7". Callers can check hasId first.
     */
    public void addId(int id) {
        String ids = loadIds();
        if (TextUtils.isEmpty(ids)) {
            saveIds(id + "");
        } else {
            saveIds(ids + "," + id);
        }
    }

    /**
     * Compares whole entries, so id 5 matches "3,5" but not "15"; empty entries from stray commas
     * are skipped.
     */
    public boolean hasId(int id) {
        boolean contains = false;
        try {
            String ids = loadIds();
            if (!TextUtils.isEmpty(ids)) {
                String[] parts = ids.split(",");
                for (String part : parts) {
                    if (!TextUtils.isEmpty(part) && part.equals(id + "")) {
                        contains = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contains;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.preferences.edit().putString(UPGRADE_DOWNLOAD_URL_KEY, downloadUrl).commit();
    }

    public String getDownloadUrl() {
        return this.preferences.getString(UPGRADE_DOWNLOAD_URL_KEY, "");
    }

    public void setVersionCode(int versionCode) {
        this.preferences.edit().putInt(UPGRADE_VERSION_CODE_KEY, versionCode).commit();
    }

    public int getVersionCode() {
        return this.preferences.getInt(UPGRADE_VERSION_CODE_KEY, 0);
    }

    public void setInterval1(int interval) {
        this.preferences.edit().putInt(UPGRADE_INTERVAL_1_KEY, interval).commit();
    }

    public int getInterval1() {
        // Both intervals default to 8 when unset; their unit is decided by the callers.
        return this.preferences.getInt(UPGRADE_INTERVAL_1_KEY, 8);
    }

    public void setContent1(String content1) {
        this.preferences.edit().putString(UPGRADE_CONTENT_1_KEY, content1).commit();
    }

    public String getContent1(Context context) {
        // When no message was stored, the default comes from a string resource in the given
        // context's locale.
        return this.preferences.getString(UPGRADE_CONTENT_1_KEY, context.getString(R.string.push_upgrade_content_1));
    }

    public void setInterval2(int interval) {
        this.preferences.edit().putInt(UPGRADE_INTERVAL_2_KEY, interval).commit();
    }

    public int getInterval2() {
        return this.preferences.getInt(UPGRADE_INTERVAL_2_KEY, 8);
    }

    public void setContent2(String content2) {
        this.preferences.edit().putString(UPGRADE_CONTENT_2_KEY, content2).commit();
    }

    public String getContent2(Context context) {
        return this.preferences.getString(UPGRADE_CONTENT_2_KEY, context.getString(R.string.push_upgrade_content_2));
    }

    public void setReceiveTime(long receiveTime) {
        this.preferences.edit().putLong(UPGRADE_RECEIVE_TIME_KEY, receiveTime).commit();
    }

    public long getReceiveTime() {
        return this.preferences.getLong(UPGRADE_RECEIVE_TIME_KEY, 0);
    }

    public void setPopupTime(long receiveTime) {
        this.preferences.edit().putLong(UPGRADE_POPUP_TIME_KEY, receiveTime).commit();
    }

    public long getPopupTime() {
        return this.preferences.getLong(UPGRADE_POPUP_TIME_KEY, 0);
    }
}
