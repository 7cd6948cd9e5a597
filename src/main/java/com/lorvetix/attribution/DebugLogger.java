package com.lorvetix.attribution;

/**
 * The SDK's debug log: each line goes to the log and into the CacheQueue.
 */
class DebugLogger {
   static void log(String message) {
      CacheQueue.getInstance().add(message);
      AttributionLogger.debug(message);
   }
}
