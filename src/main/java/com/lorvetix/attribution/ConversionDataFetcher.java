/*
 * An AttributionFetcher that queries the attribution URL from Endpoints and passes results to the
 * global TrackerManager.conversionListener. It also keeps a persisted retry counter: success
 * resets it to 0, a 4xx error adds one, and any other error leaves it unchanged.
 */
package com.lorvetix.attribution;

import android.content.Context;

import com.lorvetix.sdk.config.Endpoints;

import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

class ConversionDataFetcher extends AttributionFetcher {
   public ConversionDataFetcher(TrackerManager tracker, Context context, String devKey, ScheduledExecutorService executor) {
      super(tracker, context, devKey, executor);
   }

   @Override
   public String getBaseUrl() {
      return Endpoints.getAttributionUrl();
   }

   @Override
   protected void onSuccess(Map conversionData) {
      // run calls this only after checking that the listener is non-null, and the weak context
      // must still be live for the counter reset.
      TrackerManager.conversionListener.onSuccess(conversionData);
      ((Context)this.contextRef.get()).getSharedPreferences(TrackerManager.PREFS, Context.MODE_PRIVATE);
      this.tracker.saveInt((Context)this.contextRef.get(), "appsflyerConversionDataRequestRetries", 0);
   }

   @Override
   protected void onError(String message, int responseCode) {
      TrackerManager.conversionListener.onError(message);
      // For example, a stored count of 2 and a 404 response save 3, while a 500 or an exception
      // (code 0) leaves 2.
      if (responseCode >= 400 && responseCode < 500) {
         int retries = ((Context)this.contextRef.get()).getSharedPreferences(TrackerManager.PREFS, Context.MODE_PRIVATE).getInt("appsflyerConversionDataRequestRetries", 0);
         this.tracker.saveInt((Context)this.contextRef.get(), "appsflyerConversionDataRequestRetries", retries + 1);
      }
   }
}
