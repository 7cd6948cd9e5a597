package com.nd.hilauncherdev.myphone.battery.mybattery.section;

/** Section of the manage page: the Wi-Fi toggle. */
public class FifthSection {

    /** Set once the section has been shown; the manager clears it when it closes. */
    public static boolean visible;
}
