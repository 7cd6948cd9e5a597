package com.nd.hilauncherdev.launcher;

import android.content.Intent;

public class LauncherConstants {

    /** Sent by the system when the wallpaper was replaced. */
    public static final String ACTION_WALLPAPER_CHANGED = Intent.ACTION_WALLPAPER_CHANGED;
}
