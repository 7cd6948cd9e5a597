package com.lorvetix.attribution;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

class ConversionDataFetcher extends AttributionFetcher {
   final TrackerManager tracker2;

   public ConversionDataFetcher(TrackerManager tracker, Context context, String devKey, ScheduledExecutorService executor) {
      super(tracker, context, devKey, executor);
      tracker2 = tracker;
   }

   @Override
   public String getBaseUrl() {
      return com.lorvetix.sdk.config.Endpoints.getAttributionUrl();
   }

   @Override
   protected void onSuccess(Map conversionData) {
      TrackerManager.conversionListener.onSuccess(conversionData);
      ((Context)this.contextRef.get()).getSharedPreferences("appsflyer-data", 0);
      this.tracker2.saveInt((Context)this.contextRef.get(), "appsflyerConversionDataRequestRetries", 0);
   }

   @Override
   protected void onError(String message, int responseCode) {
      TrackerManager.conversionListener.onError(message);
      // Only 4xx responses count as retries: stored 2 with a 404 becomes 3. 5xx and thrown errors
      // (code 0) leave it unchanged.
      if (responseCode >= 400 && responseCode < 500) {
         int retries = ((Context)this.contextRef.get()).getSharedPreferences("appsflyer-data", 0).getInt("appsflyerConversionDataRequestRetries", 0);
         this.tracker2.saveInt((Context)this.contextRef.get(), "appsflyerConversionDataRequestRetries", retries + 1);
      }
   }
}
