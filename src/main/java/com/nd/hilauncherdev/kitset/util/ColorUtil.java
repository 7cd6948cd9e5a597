package com.nd.hilauncherdev.kitset.util;

import android.graphics.Color;

public class ColorUtil {

    /** A shadow that stands out from the colour: black under light colours, white under dark ones. */
    public static int getShadowColor(int alpha, int color) {
        int luminance = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        return luminance > 127 ? Color.argb(alpha, 0, 0, 0) : Color.argb(alpha, 255, 255, 255);
    }
}
