package com.nd.hilauncherdev.kitset.util;

import com.dalneno.android.launcher91.BuildConfig;

/** Values of this build that requests and plugins report. */
public class AppConstants {

    /** The build's channel, sent as "ChannelType" with push requests. */
    public static final String CHANNEL_TYPE = BuildConfig.FLAVOR;

    public static int versionCode = BuildConfig.VERSION_CODE;
}
