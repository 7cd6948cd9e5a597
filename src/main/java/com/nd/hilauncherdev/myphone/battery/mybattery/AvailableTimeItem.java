package com.nd.hilauncherdev.myphone.battery.mybattery;

/** One row of AvailableTimeAdapter (once its inner class: the adapter comes first). */
class AvailableTimeItem {

    final String name;

    final String time;

    final boolean enabled;

    AvailableTimeItem(AvailableTimeAdapter adapter, String name, String time, boolean enabled) {
        this.name = name;
        this.time = time;
        this.enabled = enabled;
    }
}
