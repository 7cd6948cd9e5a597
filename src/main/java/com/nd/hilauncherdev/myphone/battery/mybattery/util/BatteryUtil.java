package com.nd.hilauncherdev.myphone.battery.mybattery.util;

import android.content.Context;

import com.nd.hilauncherdev.myphone.battery.toggle.BatteryUtils;
import com.supermobi.launcher.R;

public class BatteryUtil {

    /** What the phone is used for, with the hours a full 1500 mAh battery lasts doing it. */
    public enum TimeEnum {
        STANDBY(R.string.mybattery_time_standby, 200), CALL(R.string.mybattery_time_call, 7),
        MUSIC(R.string.mybattery_time_music, 40), VIDEO(R.string.mybattery_time_video, 6),
        WEB(R.string.mybattery_time_web, 7), GAME(R.string.mybattery_time_game, 4);

        private final int nameRes;

        private final int fullHours;

        TimeEnum(int nameRes, int fullHours) {
            this.nameRes = nameRes;
            this.fullHours = fullHours;
        }

        public String getName(Context context) {
            return context.getString(nameRes);
        }

        /** ms that a battery at level % lasts doing this, for the phone's capacity. */
        public long getTime(Context context, int level) {
            return (long) (fullHours * BatteryUtils.msPerHour * level / 100 * BatteryUtils.getAssetCapacity(context) / 1500f);
        }
    }

    /** "Auto" for 0, else the brightness as a percentage. */
    public static String brightnessText(Context context, int brightness) {
        return brightness == 0 ? context.getString(R.string.mybattery_brightness_auto)
                : brightness * 100 / BatteryUtils.maxBrightnessValue + "%";
    }
}
