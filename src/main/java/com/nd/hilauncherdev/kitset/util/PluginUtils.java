package com.nd.hilauncherdev.kitset.util;

import android.content.Context;

import java.io.File;

public class PluginUtils {

    /** A plugin is installed when its jar, dir + name + ".jar", exists. */
    public static boolean isPluginInstalled(Context context, String dir, String pluginName) {
        return new File(dir + pluginName + ".jar").isFile();
    }
}
