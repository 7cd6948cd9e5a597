package com.nd.hilauncherdev.launcher.edit.data.model;

/** One wallpaper filter item: type 9 a named filter, 10 no filter, 11 the entry to the filter screen. */
public class FilterItemInfo {

    public int type;

    public String filterName;
}
