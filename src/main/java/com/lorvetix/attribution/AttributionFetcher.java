/*
 * Fetches attribution data for the app once over HTTPS and hands the parsed result to subclass
 * hooks. run builds a GET URL from the subclass's base URL, the package name, an optional channel
 * suffix, the dev key and a device id. It reports the request and response to NetworkMonitor, and
 * on a 200 response it stores the timing, the cache expiry and the JSON-encoded data through
 * TrackerManager. Subclasses supply getBaseUrl and receive onSuccess or onError, and both are
 * called only when TrackerManager.conversionListener is set.
 */
package com.lorvetix.attribution;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

abstract class AttributionFetcher implements Runnable {
   final TrackerManager tracker;
   /**
    * The context is held weakly so the fetcher does not keep it alive, and subclasses read it
    * again in their callbacks.
    */
   protected WeakReference contextRef;
   /**
    * Counts the runs of this instance that are currently in flight; success is reported only while
    * this count is at most 1.
    */
   private AtomicInteger activeRequests;
   private String devKey;
   /**
    * Shut down at the end of a run that gets past the context check, so it accepts no new tasks
    * after that.
    */
   private ScheduledExecutorService executor;

   public AttributionFetcher(TrackerManager tracker, Context context, String devKey, ScheduledExecutorService executor) {
      this.tracker = tracker;
      this.activeRequests = new AtomicInteger(0);
      this.contextRef = new WeakReference(context);
      this.devKey = devKey;
      this.executor = executor;
   }

   public abstract String getBaseUrl();

   protected abstract void onError(String message, int responseCode);

   protected abstract void onSuccess(Map conversionData);

   public void run() {
      // A null or empty dev key makes run do nothing: no request, no counter change and no
      // executor shutdown.
      if (this.devKey != null && this.devKey.length() != 0) {
         // Incremented before the try so that the decrement in finally balances it on every exit,
         // including the early return.
         this.activeRequests.incrementAndGet();
         HttpURLConnection connection = null;

         try {
            Context context = (Context)this.contextRef.get();
            if (context == null) {
               // no context left: leave the executor running
               return;
            }

            long startTime = System.currentTimeMillis();
            // A suffix such as "beta" becomes "-beta" after the package name, and a null suffix
            // adds nothing.
            String suffix = this.tracker.getUrlSuffix(context, this.tracker.getChannel(new WeakReference(context)));
            if (suffix != null) {
               suffix = "-" + suffix;
            } else {
               suffix = "";
            }

            // For example, base B, package com.example.app, suffix -beta, key K and device D give
            // B + "com.example.app-beta?devkey=K&device_id=D".
            StringBuilder url = new StringBuilder().append(getBaseUrl()).append(context.getPackageName())
                  .append(suffix).append("?devkey=").append(this.devKey).append("&device_id=")
                  .append(DeviceIdProvider.getDeviceId(new WeakReference(context)));
            NetworkMonitor.getInstance().onRequest(url.toString(), "");
            DebugLogger.log("Calling server for attribution url: " + url.toString());
            // The cast requires an https base URL; any other connection type throws here and is
            // handled by the catch below.
            connection = (HttpsURLConnection)(new URL(url.toString())).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10000);
            connection.setRequestProperty("Connection", "close");
            connection.connect();
            int responseCode = connection.getResponseCode();
            String response = this.tracker.readResponse(connection);
            NetworkMonitor.getInstance().onResponse(url.toString(), responseCode, response);
            if (responseCode == 200) {
               long endTime = System.currentTimeMillis();
               // Elapsed time is saved in whole seconds and truncated, so 2500 ms is stored as 2.
               this.tracker.saveLong(context, "appsflyerGetConversionDataTiming", (endTime - startTime) / 1000L);
               DebugLogger.log("Attribution data: " + response);
               if (response.length() > 0 && context != null) {
                  Map conversionData = this.tracker.jsonToMap(response);
                  String isCache = (String)conversionData.get("iscache");
                  // Only an answer marked iscache=false resets the cache expiration timestamp to
                  // now.
                  if (isCache != null && "false".equals(isCache)) {
                     this.tracker.saveLong(context, "appsflyerConversionDataCacheExpiration", System.currentTimeMillis());
                  }

                  if (conversionData.containsKey("af_siteid")) {
                     if (conversionData.containsKey("af_channel")) {
                        AttributionLogger.info("[Invite] Detected App-Invite via channel: " + conversionData.get("af_channel"));
                     } else {
                        AttributionLogger.info(String.format("[CrossPromotion] App was installed via %s's Cross Promotion", conversionData.get("af_siteid")));
                     }
                  }

                  if (conversionData.containsKey("af_siteid")) {
                     AttributionLogger.info("[Invite] Detected App-Invite via channel: " + conversionData.get("af_channel"));
                  }

                  // The parsed map is serialised back to JSON and stored as attributionId; the raw
                  // response is stored only in the other branch.
                  String json = (new JSONObject(conversionData)).toString();
                  if (json != null) {
                     this.tracker.saveString(context, "attributionId", json);
                  } else {
                     this.tracker.saveString(context, "attributionId", response);
                  }

                  AttributionLogger.info("iscache=" + isCache + " caching conversion data");
                  // The data passed on is re-read through getConversionData; if that throws, the
                  // freshly parsed map is used instead.
                  if (TrackerManager.conversionListener != null && this.activeRequests.intValue() <= 1) {
                     try {
                        conversionData = this.tracker.getConversionData(context);
                     } catch (AttributionException e) {
                        AttributionLogger.error("Exception while trying to fetch attribution data. ", e);
                     }

                     this.onSuccess(conversionData);
                  }
               }
            } else {
               // A non-200 response passes its real code to onError, so subclasses can react to
               // 4xx codes, while exceptions below pass 0.
               if (TrackerManager.conversionListener != null) {
                  this.onError("Error connection to server: " + responseCode, responseCode);
               }

               DebugLogger.log("AttributionIdFetcher response code: " + responseCode + "  url: " + url);
            }
         } catch (Throwable e) {
            if (TrackerManager.conversionListener != null) {
               this.onError(e.getMessage(), 0);
            }

            AttributionLogger.error(e.getMessage(), e);
         } finally {
            this.activeRequests.decrementAndGet();
            if (connection != null) {
               connection.disconnect();
            }
         }

         // Reached after a success, an error response or an exception alike; only the lost-context
         // return skips it.
         this.executor.shutdown();
      }
   }
}
