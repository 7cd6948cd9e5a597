package com.nd.hilauncherdev.launcher.view.icon.ui;

import android.graphics.Rect;

public class IconRectHelper {

    /** Where the icon foreground is drawn: over the whole icon. */
    public static Rect getFrontgroundRect(Rect iconRect) {
        return new Rect(iconRect);
    }
}
