package com.nd.hilauncherdev.dynamic.plugin;

/** One widget that a plugin offers: its key and its size ("WxH" in cells). */
public class PluginWidgetEntry {

    private final String key;

    private final String size;

    public PluginWidgetEntry(String key, String size) {
        this.key = key;
        this.size = size;
    }

    public String getKey() {
        return key;
    }

    public String getSize() {
        return size;
    }
}
