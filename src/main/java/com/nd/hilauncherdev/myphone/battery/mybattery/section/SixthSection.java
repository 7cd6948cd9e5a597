package com.nd.hilauncherdev.myphone.battery.mybattery.section;

/** Section of the manage page: the Bluetooth toggle. */
public class SixthSection {

    /** Set once the section has been shown; the manager clears it when it closes. */
    public static boolean visible;
}
