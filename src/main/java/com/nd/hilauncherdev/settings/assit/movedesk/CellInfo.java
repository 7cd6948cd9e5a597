package com.nd.hilauncherdev.settings.assit.movedesk;

import android.graphics.drawable.Drawable;

/** One desktop item of the other home app: its place, what it starts, and its icon for the preview. */
public class CellInfo {

    /** the item type of an app widget; its cell may span several cells */
    public static final int ITEM_TYPE_APPWIDGET = 4;

    public int screen;
    public int cellX;
    public int cellY;
    public int spanX = 1;
    public int spanY = 1;
    public int itemType;
    public String title;
    /** Intent.toUri(0) of an app or shortcut */
    public String intent;
    /** the widget's provider component (flattened), for itemType 4 */
    public String appWidgetProvider;
    /** the id this launcher bound the widget under, 0 while none */
    public int appWidgetId;
    public Drawable icon;

    public int getSpanX() {
        return spanX;
    }

    public int getSpanY() {
        return spanY;
    }

    public int getItemType() {
        return itemType;
    }
}
