package com.nd.hilauncherdev.myphone.battery.mybattery;

/** Type of MyBatteryActivity.protectAdapter, a field that nothing sets; no member of it is called. */
class ProtectAdapter {
}
