/*
 * Plugin and cache directory paths under LauncherApp.BASE_DIR, each ending with a slash.
 */
package com.nd.hilauncherdev.datamodel;

import com.nd.hilauncherdev.launcher.app.LauncherApp;

public class DataModelConstants {

    public static final String PLUGIN_DIR = LauncherApp.BASE_DIR + "/plugin/";

    public static final String CACHES_HOME = LauncherApp.BASE_DIR + "/caches/";

    public static final String CACHES_HOME_MARKET = CACHES_HOME + "market/";
}
