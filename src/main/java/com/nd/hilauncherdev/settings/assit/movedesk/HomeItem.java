package com.nd.hilauncherdev.settings.assit.movedesk;

import android.graphics.drawable.Drawable;

/** An installed home app with a desktop to bring in. */
public class HomeItem {

    public final String packageName;
    public final CharSequence label;
    public Drawable icon;

    public HomeItem(String packageName, CharSequence label, Drawable icon) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
    }
}
