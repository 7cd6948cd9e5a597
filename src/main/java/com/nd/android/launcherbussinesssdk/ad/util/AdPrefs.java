/*
 * Stores ad-related flags, times and versions in one SharedPreferences file opened in
 * multi-process mode. getInstance keeps one process-wide instance built from the application
 * context, though the public constructor can still create others. Every setter writes with commit,
 * which blocks until the value is stored. The facebook condition is also cached in a field when
 * the object is built, so enableFacebookCondition writes it at most once per instance.
 */
package com.nd.android.launcherbussinesssdk.ad.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AdPrefs {

    private static final String DU_AD_SP_NAME = "du_ad_sp";

    private static final String SCREEN_SAVER_STATE_KEY = "screen_saver_state_setting";

    private static final String FACEBOOK_OBTAIN_CONDITION_KEY = "du_facebook_obtain_condition";

    private static final String CUSTOM_AD_OBTAIN_DATE_KEY = "custome_ad_obtain_date_key";

    private static final String CUSTOM_AD_OBTAIN_IDS_KEY = "custome_ad_obtain_ids_key";

    private static final String CUSTOM_AD_STRATEGY_VERSION_KEY = "custome_ad_obtain_strategy_file_version";
    
    public  static final String BATTERY_LESS_20_KEY = "battery_less_20";

    private static final String RECOMMEND_APPS_OBTAIN_TIME_KEY = "key_launcher_recommend_apps_obtain_time";

    public static final String INCOME_TIPS_KEY = "settings_income_tips";

    private static AdPrefs instance;

    private SharedPreferences prefs;
    private boolean facebookCondition;

    /**
     * Locking on the class keeps two threads from building two instances; the application context
     * keeps the singleton from holding on to an activity.
     */
    public static AdPrefs getInstance(Context context) {
        synchronized (AdPrefs.class) {
            if (instance == null) {
                instance = new AdPrefs(context.getApplicationContext());
            }
            return instance;
        }
    }

    public AdPrefs(Context context) {
        prefs = context.getSharedPreferences(DU_AD_SP_NAME, Context.MODE_MULTI_PROCESS);
        // Reads the stored condition so the cached flag matches the file from the start.
        facebookCondition = isFacebookCondition();
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    public boolean isScreenSaverOn() {
        return prefs.getBoolean(SCREEN_SAVER_STATE_KEY, false);
    }

    public void enableScreenSaver() {
        prefs.edit().putBoolean(SCREEN_SAVER_STATE_KEY, true).commit();
    }

    /**
     * Each source gets its own key; e.g. sourceId 7 is stored under custome_ad_obtain_date_key_7.
     */
    public void setCustomAdObtainDate(int sourceId, long time) {
        prefs.edit().putLong(CUSTOM_AD_OBTAIN_DATE_KEY + "_" + sourceId, time).commit();
    }

    public void setBatteryLess20(boolean state) {
        prefs.edit().putBoolean(BATTERY_LESS_20_KEY, state).commit();
    }

    public boolean isBatteryLess20() {
        return prefs.getBoolean(BATTERY_LESS_20_KEY, false);
    }

    /**
     * Uses the same per-source suffix as the obtain date, under the ids key.
     */
    public void setCustomAdIds(int sourceId, String idsLocation) {
        prefs.edit().putString(CUSTOM_AD_OBTAIN_IDS_KEY + "_" + sourceId, idsLocation).commit();
    }

    public int getStrategyVersion() {
        // Returns 0 until a version has been stored.
        return prefs.getInt(CUSTOM_AD_STRATEGY_VERSION_KEY, 0);
    }

    public void setStrategyVersion(int version) {
        prefs.edit().putInt(CUSTOM_AD_STRATEGY_VERSION_KEY, version).commit();
    }

    public void enableFacebookCondition() {
        // Skips the write when the cached flag is already set; the cache is only read from the
        // file at construction, so a value written elsewhere later is not seen here.
        if (!facebookCondition) {
            prefs.edit().putBoolean(FACEBOOK_OBTAIN_CONDITION_KEY, true).commit();
            facebookCondition = true;
        }
    }

    public boolean isFacebookCondition() {
        // Reads the file each time instead of the cached field.
        return prefs.getBoolean(FACEBOOK_OBTAIN_CONDITION_KEY, false);
    }

    public void setRecommendAppsObtainTime(String time) {
        prefs.edit().putString(RECOMMEND_APPS_OBTAIN_TIME_KEY, time).commit();
    }

    public String getRecommendAppsObtainTime() {
        return prefs.getString(RECOMMEND_APPS_OBTAIN_TIME_KEY, "");
    }

    public boolean isIncomeTipsEnabled() {
        // Defaults to enabled, unlike the other flags here, which default to false.
        return prefs.getBoolean(INCOME_TIPS_KEY, true);
    }

    public void setIncomeTipsEnabled(boolean isIncomeTipsEnabled) {
        prefs.edit().putBoolean(INCOME_TIPS_KEY, isIncomeTipsEnabled).commit();
    }
}
