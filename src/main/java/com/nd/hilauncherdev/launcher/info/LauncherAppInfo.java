package com.nd.hilauncherdev.launcher.info;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * An application or shortcut item: what it starts, its title and its icon.
 */
public class LauncherAppInfo extends ItemInfo {

    public CharSequence title;

    public Intent intent;

    public ComponentName componentName;

    public Bitmap iconBitmap;

    /** a pushed icon's tag (PushFilter.buildIconTag), reported when it is tapped; null for others */
    public String iconTag;
}
