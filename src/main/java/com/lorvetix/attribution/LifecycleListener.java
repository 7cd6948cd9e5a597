/*
 * Receives from LifecycleHandler the resumed activity, and a weak reference to an activity being
 * paused.
 */
package com.lorvetix.attribution;

import android.app.Activity;

import java.lang.ref.WeakReference;

interface LifecycleListener {
   void onActivityResumed(Activity activity);

   void onContextChanged(WeakReference contextRef);
}
