package com.nd.hilauncherdev.myphone.battery.data;

/** A timer switch: at hour:minute the mode patternId is due. */
public class TimeSwitch {

    public int hour;

    public int minute;

    public int patternId;

    public TimeSwitch(int hour, int minute, int patternId) {
        this.hour = hour;
        this.minute = minute;
        this.patternId = patternId;
    }
}
