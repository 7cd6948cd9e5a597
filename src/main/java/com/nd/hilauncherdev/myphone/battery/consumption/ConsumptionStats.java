package com.nd.hilauncherdev.myphone.battery.consumption;

import android.content.Context;
import android.media.AudioManager;
import android.util.DisplayMetrics;

import com.nd.hilauncherdev.myphone.battery.toggle.BatteryUtils;
import com.supermobi.launcher.R;

import java.util.LinkedHashMap;
import java.util.Map;

/** What the phone's settings in force cost the battery, read from the system settings and radios. */
public class ConsumptionStats {

    /** Minutes a full 1500 mAh battery lasts when no setting costs anything. */
    static final long BASE_MINUTES = 30 * 60;

    private final Context context;

    public ConsumptionStats(Context context) {
        this.context = context;
    }

    /** The minutes each setting takes off a full battery, by the setting's name (a string id). */
    public Map<Integer, Long> getCosts() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringLevel = BatteryUtils.getRingVolume(context) * 7 / Math.max(1, audio.getStreamMaxVolume(AudioManager.STREAM_RING));
        Map<Integer, Long> costs = new LinkedHashMap<Integer, Long>();
        costs.put(R.string.battery_item_brightness, BatteryUtils.getSettingCost(BatteryUtils.screenBrightKey, BatteryUtils.getBrightness(context)));
        costs.put(R.string.battery_item_timeout, BatteryUtils.getSettingCost(BatteryUtils.autoLockTimeKey, BatteryUtils.getScreenOffTimeout(context)));
        costs.put(R.string.battery_item_ring, BatteryUtils.getSettingCost(BatteryUtils.ringSizeKey, ringLevel));
        toggle(costs, R.string.battery_item_wifi, BatteryUtils.wifiKey, BatteryUtils.getWifiState(context) == 1);
        toggle(costs, R.string.battery_item_mobile_data, BatteryUtils.wapKey, BatteryUtils.isMobileDataOn(context));
        toggle(costs, R.string.battery_item_bluetooth, BatteryUtils.bluetoothKey, BatteryUtils.getBluetoothState(context) == 1);
        toggle(costs, R.string.battery_item_haptic, BatteryUtils.touchVibrateKey, BatteryUtils.getHapticFeedback(context) != 0);
        toggle(costs, R.string.battery_item_sync, BatteryUtils.syncKey, BatteryUtils.isMasterSyncEnabled());
        toggle(costs, R.string.battery_item_airplane_off, BatteryUtils.flightModeKey, !BatteryUtils.isAirplaneModeOn(context));
        return costs;
    }

    private static void toggle(Map<Integer, Long> costs, int name, String key, boolean costly) {
        costs.put(name, costly ? BatteryUtils.getToggleCost(key) : 0L);
    }

    /** Minutes a full battery lasts with these settings, for the phone's capacity and screen size. */
    public long getFullBatteryMinutes() {
        long cost = 0;
        for (long v : getCosts().values()) {
            cost += v;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float factor = BatteryUtils.getAssetCapacity(context) / 1500f * BatteryUtils.getScreenScale(dm.widthPixels, dm.heightPixels);
        return (long) (Math.max(BASE_MINUTES - cost, 60) * factor);
    }
}
