/*
 * Records the token in Preferences first, so that a later trackLaunch in this process sends it. It
 * then builds the JSON body on the calling thread and POSTs it from a new thread. The send passes
 * no cache key and false for cacheOnFail, so a failed delivery is only logged and never cached.
 */
package com.lorvetix.attribution;

import android.content.Context;

import com.lorvetix.sdk.config.Endpoints;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps the uninstall token record and hands the token to the attribution server.
 */
class UninstallTracker {
   static void registerToken(Context context, TokenRecord record) {
      // Stored as "time,token", the form that TokenRecord.fromString reads back.
      Preferences.getInstance().set("afUninstallToken", record.toString());
      final TrackerManager tracker = TrackerManager.getInstance();
      final String devKey = tracker.getProperty("AppsFlyerKey");
      final WeakReference contextRef = new WeakReference(context.getApplicationContext());
      Map params = new HashMap();
      params.put("devkey", devKey);
      params.put("uid", DeviceIdProvider.getDeviceId(contextRef));
      params.put("af_gcm_token", record.token);
      final String json = new JSONObject(params).toString();
      final String url = Endpoints.UNINSTALL_URL + context.getPackageName();
      new Thread(new Runnable() {
         public void run() {
            try {
               tracker.sendRequest(url, json, devKey, contextRef, null, false);
            } catch (IOException e) {
               AttributionLogger.error("Could not send the uninstall token", e);
            }
         }
      }).start();
   }
}
