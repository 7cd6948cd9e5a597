package com.nd.hilauncherdev.widget.shop.util;

/** Where a widget plugin comes from. */
public class WidgetType {

    /** A plugin that ships with the launcher, in its assets. */
    public static final int MYPHONE_TYPE = 1;
}
