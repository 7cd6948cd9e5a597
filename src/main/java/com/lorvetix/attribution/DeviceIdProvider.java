package com.lorvetix.attribution;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * The id of this install, made on the first call and kept in the tracker's preferences.
 */
class DeviceIdProvider {
   static synchronized String getDeviceId(WeakReference contextRef) {
      Context context = (Context) contextRef.get();
      if (context == null) {
         return null;
      }
      SharedPreferences prefs = context.getSharedPreferences(TrackerManager.PREFS, Context.MODE_PRIVATE);
      String id = prefs.getString("deviceId", null);
      if (id == null) {
         id = System.currentTimeMillis() + "-" + UUID.randomUUID();
         prefs.edit().putString("deviceId", id).commit();
      }
      return id;
   }
}
