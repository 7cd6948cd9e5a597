/*
 * Forwards activity callbacks to a LifecycleListener: a resume passes the activity itself, a pause
 * passes a weak reference to it, and the other callbacks do nothing. The static helpers turn an
 * activity or a context into TrackerManager.checkCache with the application context.
 */
package com.lorvetix.attribution;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Watches the app's activities for the tracker: a resumed activity, and one that leaves the screen,
 * start a pass over the cached requests.
 */
class LifecycleHandler implements Application.ActivityLifecycleCallbacks {
   private final LifecycleListener listener;

   LifecycleHandler(LifecycleListener listener) {
      this.listener = listener;
   }

   static void handleActivity(Activity activity) {
      AttributionLogger.debug("resumed " + activity.getClass().getName());
      // The application context is passed so that the cache pass holds no reference to the
      // activity.
      TrackerManager.getInstance().checkCache(activity.getApplicationContext());
   }

   static void handleContext(Context context) {
      // A null context, such as one from a cleared weak reference, starts no pass.
      if (context != null) {
         TrackerManager.getInstance().checkCache(context.getApplicationContext());
      }
   }

   public void onActivityResumed(Activity activity) {
      listener.onActivityResumed(activity);
   }

   public void onActivityPaused(Activity activity) {
      // A weak reference, so the listener does not keep a paused activity alive.
      listener.onContextChanged(new WeakReference(activity));
   }

   public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
   }

   public void onActivityStarted(Activity activity) {
   }

   public void onActivityStopped(Activity activity) {
   }

   public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
   }

   public void onActivityDestroyed(Activity activity) {
   }
}
