/*
 * Holds one available-time row: its label, its duration text and whether the row can be selected,
 * which AvailableTimeAdapter returns from isEnabled.
 */
package com.nd.hilauncherdev.myphone.battery.mybattery;

/** One row of AvailableTimeAdapter. */
class AvailableTimeItem {

    final String name;

    final String time;

    final boolean enabled;

    AvailableTimeItem(String name, String time, boolean enabled) {
        this.name = name;
        this.time = time;
        this.enabled = enabled;
    }
}
