/*
 * Gives two device identifiers: the system's ANDROID_ID and an app-made UUID kept in private
 * preferences.
 */
package com.lorvetix.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class DeviceIdProvider {
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** A random id, made on the first call and kept. */
    public static synchronized String getUuid(Context context) {
        // Synchronization stops two first calls from making different ids. commit writes
        // synchronously, so the id is stored before it is returned.
        SharedPreferences prefs = context.getSharedPreferences("lorvetix_device", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }
}
