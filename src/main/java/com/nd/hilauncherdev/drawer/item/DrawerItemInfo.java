package com.nd.hilauncherdev.drawer.item;

import android.graphics.drawable.Drawable;

/** One entry of the drawer's lists: what it is, where it sorts, its name, picture and size. */
public class DrawerItemInfo {

    public int category;

    public int sortOrder;

    public int type;

    public String name;

    public Drawable iconDrawable;

    /** "WxH" in cells, such as "4x2" */
    public String size;

    public int spanX;

    public int spanY;

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSpanX(int spanX) {
        this.spanX = spanX;
    }

    public void setSpanY(int spanY) {
        this.spanY = spanY;
    }
}
