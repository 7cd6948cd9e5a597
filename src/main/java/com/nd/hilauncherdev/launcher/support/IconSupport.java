package com.nd.hilauncherdev.launcher.support;

import android.content.Context;

import com.nd.hilauncherdev.datamodel.DataModel;

public class IconSupport {

    /** A foreground can be drawn over icons once the theme has given one. */
    public static boolean isFrontgroundSupported(Context context) {
        return DataModel.iconFrontground != null;
    }
}
