/*
 * Passes lifecycle events to the static methods of LifecycleHandler. A resumed activity is handed
 * over as it is, and a context change is unwrapped from its weak reference, which gives null once
 * the context has been collected.
 */
package com.lorvetix.attribution;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

class LifecycleForwarder implements LifecycleListener {
   final TrackerManager tracker;

   LifecycleForwarder(TrackerManager tracker) {
      this.tracker = tracker;
   }

   @Override
   public void onActivityResumed(Activity activity) {
      LifecycleHandler.handleActivity(activity);
   }

   @Override
   public void onContextChanged(WeakReference contextRef) {
      LifecycleHandler.handleContext((Context)contextRef.get());
   }
}
