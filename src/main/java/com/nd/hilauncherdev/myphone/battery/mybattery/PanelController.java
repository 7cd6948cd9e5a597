package com.nd.hilauncherdev.myphone.battery.mybattery;

/** Type of MyBatteryActivity.panel, a field that nothing sets; no member of it is called. */
class PanelController {
}
