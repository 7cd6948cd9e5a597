package com.nd.hilauncherdev.kitset.util;

import android.graphics.Paint;
import android.graphics.Typeface;

public class FontUtil {

    /** Gives the paint the launcher's label typeface (no custom fonts: the system default). */
    public static void applyTypeface(Paint paint) {
        paint.setTypeface(Typeface.DEFAULT);
    }
}
