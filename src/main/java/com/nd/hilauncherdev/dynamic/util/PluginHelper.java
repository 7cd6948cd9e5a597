package com.nd.hilauncherdev.dynamic.util;

import android.content.Context;

import com.nd.hilauncherdev.datamodel.DataModelConstants;
import com.nd.hilauncherdev.kitset.util.FileUtils;

/** Where plugins are installed, and their private folders. */
public class PluginHelper {

    public static String getDexOutputDir(Context context, String pluginName) {
        return context.getDir("dex_" + pluginName, Context.MODE_PRIVATE).getAbsolutePath();
    }

    public static String getLibraryDir(Context context, String pluginName) {
        return context.getDir("lib_" + pluginName, Context.MODE_PRIVATE).getAbsolutePath();
    }

    /**
     * Installs a plugin that ships in the assets (type WidgetType.MYPHONE_TYPE, the only kind here):
     * copies asset fileName into dir (null: DataModelConstants.PLUGIN_DIR). False when the asset is
     * missing or cannot be copied.
     */
    public static boolean installPlugin(Context context, int type, String pluginName, String fileName, String dir) {
        return FileUtils.copyAssetFile(context, fileName, dir == null ? DataModelConstants.PLUGIN_DIR : dir, fileName);
    }
}
