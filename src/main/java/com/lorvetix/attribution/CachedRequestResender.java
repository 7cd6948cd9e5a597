/*
 * Replays requests stored in CacheStore by sending each one again through
 * TrackerManager.sendRequest, tagged with isCachedRequest and the seconds it spent in the cache.
 * Static fields on TrackerManager coordinate the passes: isResendingCache skips a run while
 * another is active, and lastCacheCheckTime records each attempt. After a pass, the shared
 * cacheExecutor is shut down and set to null.
 */
package com.lorvetix.attribution;

import android.content.Context;

import com.lorvetix.af.cache.CacheStore;
import com.lorvetix.af.cache.CachedRequest;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

class CachedRequestResender implements Runnable {
   final TrackerManager tracker;
   private WeakReference contextRef;

   public CachedRequestResender(TrackerManager tracker, Context context) {
      this.tracker = tracker;
      this.contextRef = new WeakReference(context);
   }

   public void run() {
      if (!TrackerManager.isResendingCache) {
         // Stamped before the context check, so even a pass that sends nothing counts as a check.
         TrackerManager.lastCacheCheckTime = System.currentTimeMillis();
         if (this.contextRef != null) {
            TrackerManager.isResendingCache = true;

            try {
               String devKey = this.tracker.getProperty("AppsFlyerKey");
               // Locking on this instance's reference object serialises only the callers that
               // share this same instance.
               synchronized(this.contextRef) {
                  List requests = CacheStore.getInstance().getCachedRequests((Context)this.contextRef.get());
                  Iterator iterator = requests.iterator();

                  while(true) {
                     if (!iterator.hasNext()) {
                        break;
                     }

                     CachedRequest request = (CachedRequest)iterator.next();
                     AttributionLogger.debug("resending request: " + request.getUrl());

                     try {
                        long now = System.currentTimeMillis();
                        // For example, a request cached at 1000000 ms and resent at 1065000 ms
                        // gets &timeincache=65; a non-numeric timestamp throws, and only that
                        // request is skipped.
                        long cachedAt = Long.parseLong(request.getTimestamp(), 10);
                        long secondsInCache = (now - cachedAt) / 1000L;
                        // Passes the stored timestamp and false for the last argument, where
                        // EventSender passes null and its cacheOnFail value.
                        this.tracker.sendRequest(request.getUrl() + "&isCachedRequest=true&timeincache=" + Long.toString(secondsInCache), request.getData(), devKey, this.contextRef, request.getTimestamp(), false);
                     } catch (Exception e) {
                        AttributionLogger.error("Failed to resend cached request", e);
                     }
                  }
               }
            } catch (Exception e) {
               AttributionLogger.error("failed to check cache. ", e);
            } finally {
               // Cleared in finally so that a failed pass does not block later ones.
               TrackerManager.isResendingCache = false;
            }

            // Set to null after shutdown, so the next resend needs a new executor.
            TrackerManager.cacheExecutor.shutdown();
            TrackerManager.cacheExecutor = null;
         }

      }
   }
}
