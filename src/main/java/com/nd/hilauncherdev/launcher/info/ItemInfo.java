package com.nd.hilauncherdev.launcher.info;

/**
 * One row of the favorites table: an item and its place.
 */
public class ItemInfo {

    public static final int NO_ID = -1;

    /** container of the items that sit on the desktop pages */
    public static final int CONTAINER_DESKTOP = -100;

    public long id = NO_ID;

    public int itemType;

    public long container = NO_ID;

    public int screen = -1;

    public int cellX = -1;

    public int cellY = -1;

    public int spanX = 1;

    public int spanY = 1;
}
