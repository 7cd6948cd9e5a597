package com.nd.hilauncherdev.myphone.battery.data;

/** A power-saving mode: the screen settings it stands for. */
public class Pattern {

    public int id;

    public String name;

    /** 0 for automatic brightness, else 1..255 */
    public int brightness;

    /** screen-off timeout in seconds */
    public int timeout;

    public Pattern(int id, String name, int brightness, int timeout) {
        this.id = id;
        this.name = name;
        this.brightness = brightness;
        this.timeout = timeout;
    }
}
