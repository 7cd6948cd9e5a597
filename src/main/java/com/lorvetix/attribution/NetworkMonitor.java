package com.lorvetix.attribution;

/**
 * Puts each call to the attribution server and its answer into the debug log.
 */
class NetworkMonitor {
   private static final NetworkMonitor instance = new NetworkMonitor();

   static NetworkMonitor getInstance() {
      return instance;
   }

   void onRequest(String url, String body) {
      DebugLogger.log("server request: " + url + " " + body);
   }

   void onResponse(String url, int code, String body) {
      DebugLogger.log("server response " + code + ": " + url + " " + body);
   }
}
