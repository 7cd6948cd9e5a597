package com.nd.hilauncherdev.myphone.battery.mybattery.view;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.myphone.battery.mybattery.MyBatteryAvailableTimeActivity;
import com.nd.hilauncherdev.myphone.battery.mybattery.bean.BatteryBean;
import com.nd.hilauncherdev.myphone.battery.mybattery.section.EighthSection;
import com.nd.hilauncherdev.myphone.battery.mybattery.section.FifthSection;
import com.nd.hilauncherdev.myphone.battery.mybattery.section.FirstSection;
import com.nd.hilauncherdev.myphone.battery.mybattery.section.FourthSection;
import com.nd.hilauncherdev.myphone.battery.mybattery.section.SecondSection;
import com.nd.hilauncherdev.myphone.battery.mybattery.section.SeventhSection;
import com.nd.hilauncherdev.myphone.battery.mybattery.section.SixthSection;
import com.nd.hilauncherdev.myphone.battery.mybattery.section.ThirdSection;
import com.nd.hilauncherdev.myphone.battery.mybattery.util.BatteryUtil;
import com.nd.hilauncherdev.myphone.battery.toggle.BatteryUtils;
import com.supermobi.launcher.R;

/** The manage page: level and time left, and toggles for the settings that cost the most power. */
public class MyBatteryManageLayout extends LinearLayout implements View.OnClickListener {

    private static final int[] TIMEOUTS = {15, 30, 60, 120, 300, 600};

    private BatteryBean bean;

    public MyBatteryManageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int id : new int[]{R.id.battery_toggle_brightness, R.id.battery_toggle_timeout, R.id.battery_toggle_mobile_data,
                R.id.battery_toggle_wifi, R.id.battery_toggle_bluetooth, R.id.battery_toggle_sync, R.id.battery_available_time}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /** Shows bean (null keeps the last reading) and reads the toggles' settings again. */
    public void refresh(BatteryBean newBean) {
        Context c = getContext();
        if (newBean != null) {
            bean = newBean;
        }
        if (bean != null) {
            ((TextView) findViewById(R.id.battery_level_text)).setText(bean.level + "%");
            ((TextView) findViewById(R.id.battery_time_text)).setText(bean.getTimeText(c));
            ((ImageView) findViewById(R.id.circle)).setImageBitmap(BatteryUtils.createBatteryBitmap(c, bean.level, bean.charging));
        }
        setToggle(R.id.battery_toggle_brightness, R.string.battery_item_brightness, BatteryUtils.getBrightnessSwitchIcon(c),
                BatteryUtil.brightnessText(c, BatteryUtils.getBrightness(c)));
        setToggle(R.id.battery_toggle_timeout, R.string.battery_item_timeout, 0,
                c.getString(R.string.mybattery_seconds, BatteryUtils.getScreenOffTimeout(c)));
        setToggle(R.id.battery_toggle_mobile_data, R.string.battery_item_mobile_data, BatteryUtils.getNetworkSwitchIcon(c),
                onOff(BatteryUtils.isMobileDataOn(c)));
        setToggle(R.id.battery_toggle_wifi, R.string.battery_item_wifi, BatteryUtils.getWifiSwitchIcon(c),
                onOff(BatteryUtils.getWifiState(c) == 1));
        setToggle(R.id.battery_toggle_bluetooth, R.string.battery_item_bluetooth, 0, onOff(BatteryUtils.getBluetoothState(c) == 1));
        setToggle(R.id.battery_toggle_sync, R.string.battery_item_sync, 0, onOff(BatteryUtils.isMasterSyncEnabled()));
        SecondSection.visible = ThirdSection.visible = FourthSection.visible = FifthSection.visible = true;
        SixthSection.visible = SeventhSection.visible = EighthSection.visible = true;
    }

    private String onOff(boolean on) {
        return getContext().getString(on ? R.string.battery_on : R.string.battery_off);
    }

    private void setToggle(int id, int name, int icon, String value) {
        TextView toggle = (TextView) findViewById(id);
        toggle.setText(getContext().getString(name) + ": " + value);
        toggle.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
    }

    public boolean isTimeLayoutShown() {
        return findViewById(R.id.layout_battery_image_time).getVisibility() == VISIBLE;
    }

    public void showTimeLayout() {
        findViewById(R.id.layout_battery_image_time).setVisibility(VISIBLE);
        FirstSection.visible = true;
    }

    @Override
    public void onClick(View v) {
        Context c = getContext();
        switch (v.getId()) {
            case R.id.battery_toggle_brightness:
                // auto, then low, middle, full, and back to auto
                int brightness = BatteryUtils.getBrightness(c);
                if (brightness >= BatteryUtils.maxZeroValue) {
                    Settings.System.putInt(c.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                            Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                } else {
                    BatteryUtils.setBrightness(c, brightness == 0 ? 30 : brightness < BatteryUtils.middleZeroValue
                            ? BatteryUtils.middleZeroValue : BatteryUtils.maxBrightnessValue);
                }
                break;
            case R.id.battery_toggle_timeout:
                int now = BatteryUtils.getScreenOffTimeout(c);
                int next = TIMEOUTS[0];
                for (int t : TIMEOUTS) {
                    if (t > now) {
                        next = t;
                        break;
                    }
                }
                BatteryUtils.setScreenOffTimeout(c, next);
                break;
            case R.id.battery_toggle_mobile_data:
                BatteryUtils.setMobileDataEnabled(c, !BatteryUtils.isMobileDataEnabled(c));
                break;
            case R.id.battery_toggle_wifi:
                BatteryUtils.setWifiEnabled(c, BatteryUtils.getWifiState(c) == 0);
                break;
            case R.id.battery_toggle_bluetooth:
                BatteryUtils.setBluetoothEnabled(c, BatteryUtils.getBluetoothState(c) == 0);
                break;
            case R.id.battery_toggle_sync:
                BatteryUtils.setMasterSync(c, !BatteryUtils.isMasterSyncEnabled());
                break;
            default:
                Intent intent = new Intent(c, MyBatteryAvailableTimeActivity.class);
                intent.putExtra("intLevel", bean != null ? bean.level : BatteryUtils.getBatteryPercent(c, null));
                c.startActivity(intent);
                return;
        }
        refresh(null);
    }
}
