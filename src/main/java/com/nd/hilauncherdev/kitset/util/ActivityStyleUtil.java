package com.nd.hilauncherdev.kitset.util;

import android.app.Activity;
import android.view.Window;

/** The look of the app's own screens: no window title, their MyphoneContainer header stands in for it. */
public class ActivityStyleUtil {

    /** Call before setContentView. */
    public static void apply(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
