package com.nd.hilauncherdev.myphone.battery.mybattery.view;

import android.content.Context;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.myphone.battery.mybattery.bean.BatteryBean;
import com.supermobi.launcher.R;

/** The charging page: whether and how the phone charges, the time to full and the battery's temperature. */
public class MyBatteryPortectLayout extends LinearLayout {

    public MyBatteryPortectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows bean; null leaves the page as it is. */
    public void refresh(BatteryBean bean) {
        if (bean == null) {
            return;
        }
        Context c = getContext();
        String state = c.getString(R.string.mybattery_protect_not_charging);
        if (bean.charging) {
            state = c.getString(R.string.mybattery_protect_charging, c.getString(bean.plugged == BatteryManager.BATTERY_PLUGGED_AC
                    ? R.string.mybattery_plug_ac : R.string.mybattery_plug_usb));
        }
        ((TextView) findViewById(R.id.battery_protect_state)).setText(state);
        ((TextView) findViewById(R.id.battery_protect_time)).setText(bean.charging ? bean.getTimeText(c) : "");
        ((TextView) findViewById(R.id.battery_protect_temperature)).setText(
                c.getString(R.string.mybattery_protect_temperature, bean.temperature / 10f));
    }
}
