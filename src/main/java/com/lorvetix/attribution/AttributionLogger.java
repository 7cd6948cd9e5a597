/*
 * Writes the SDK's messages to the Android log under one tag; String.valueOf turns a null message
 * into "null" instead of failing.
 */
package com.lorvetix.attribution;

import android.util.Log;

class AttributionLogger {
   static final String TAG = "Attribution";

   static void info(String message) {
      Log.i(TAG, String.valueOf(message));
   }

   static void error(String message, Throwable error) {
      Log.e(TAG, String.valueOf(message), error);
   }

   static void debug(String message) {
      Log.d(TAG, String.valueOf(message));
   }
}
