/*
 * Serialises an event's parameter map to JSON and sends it to a URL through
 * TrackerManager.sendRequest, taking the dev key from the map's appsflyerKey entry. The JSON is
 * also kept in DataStore under key_data_af while that slot is empty. On an IOException the request
 * is stored in CacheStore for CachedRequestResender to replay later; other errors are only logged.
 */
package com.lorvetix.attribution;

import android.content.Context;
import android.text.TextUtils;

import com.lorvetix.af.cache.CacheStore;
import com.lorvetix.af.cache.CachedRequest;
import com.lorvetix.sdk.inner.model.store.DataStore;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

class EventSender implements Runnable {
   final TrackerManager tracker;
   private WeakReference contextRef;
   private String url;
   Map params;
   boolean cacheOnFail;

   EventSender(TrackerManager trackerManager, String url, Map params, Context context, boolean cacheOnFail) {
      this.tracker = trackerManager;
      this.url = url;
      this.params = params;
      this.contextRef = new WeakReference(context);
      this.cacheOnFail = cacheOnFail;
   }

   public void run() {
      String json = null;

      try {
         String devKey = (String) params.get("appsflyerKey");
         json = new JSONObject(params).toString();
         DataStore store = DataStore.getInstance();
         // Only the first payload is recorded, and later payloads leave the stored value as it is.
         if(TextUtils.isEmpty(store.get("key_data_af"))) {
            store.put("key_data_af", json);
         }
         tracker.sendRequest(url, json, devKey, contextRef, null, this.cacheOnFail);
      } catch (IOException e) {
         AttributionLogger.error("Exception while sending request to server. ", e);
         // Requests that carry the resend marker are not cached again, so a failing resend adds no
         // second entry, and a null json means serialisation never finished.
         if (json != null && contextRef != null && !url.contains("&isCachedRequest=true&timeincache=")) {
            CacheStore.getInstance().cacheRequest(new CachedRequest(url, json, "4.8.0"), (Context) contextRef.get());
            AttributionLogger.error(e.getMessage(), e);
         }
      } catch (Throwable e) {
         AttributionLogger.error(e.getMessage(), e);
      }
   }
}
