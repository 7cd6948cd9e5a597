package com.nd.hilauncherdev.myphone.battery.toggle;

import com.nd.hilauncherdev.kitset.util.FileUtils;

/** Reads a small system file such as /sys/class/power_supply/battery/capacity. */
class SysFileReader {

    /** The file's text, or null when it is missing or cannot be read. */
    String readFile(String path) {
        return FileUtils.readFile(path);
    }
}
