package com.baidu.android.bba.common.util;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * Stand-in for Baidu's device-id library (its CUID), which no registry serves: a stable id made
 * from the device's ANDROID_ID.
 */
public class CommonParam {
    public static String getCUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes()).toString().toUpperCase();
    }
}
