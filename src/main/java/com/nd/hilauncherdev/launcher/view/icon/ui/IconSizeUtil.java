package com.nd.hilauncherdev.launcher.view.icon.ui;

import android.content.Context;

public class IconSizeUtil {

    /** The system's launcher icon size in pixels. */
    public static int getIconSize(Context context) {
        return context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
    }
}
