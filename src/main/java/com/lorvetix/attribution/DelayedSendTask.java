/*
 * Holds every argument of one TrackerManager.sendTracking call so the call can run later on an
 * executor, and shuts that executor down once the call returns. The context is held weakly, so
 * sendTracking receives null if the context has been collected by then.
 */
package com.lorvetix.attribution;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;

class DelayedSendTask implements Runnable {
   final TrackerManager tracker;
   private WeakReference contextRef;
   private String appId;
   private String devKey;
   private String appsFlyerUid;
   private String token;
   private boolean isFirstLaunch;
   private ExecutorService executor;

   DelayedSendTask(TrackerManager tracker, WeakReference contextRef, String appId, String devKey, String appsFlyerUid, String token, boolean isFirstLaunch, ExecutorService executor) {
      this.tracker = tracker;
      this.contextRef = contextRef;
      this.appId = appId;
      this.devKey = devKey;
      this.appsFlyerUid = appsFlyerUid;
      this.token = token;
      this.isFirstLaunch = isFirstLaunch;
      this.executor = executor;
   }

   public void run() {
      this.tracker.sendTracking((Context)this.contextRef.get(), this.appId, this.devKey, this.appsFlyerUid, this.token, this.isFirstLaunch);
      // Shutdown comes after the send, so if sendTracking throws, the executor is not shut down.
      this.executor.shutdown();
   }
}
