/*
 * Adapts a ConversionListener to the ResponseSink interface. Conversion data and conversion errors
 * go straight to the listener, while install data and install errors are ignored.
 */
package com.lorvetix.attribution;

import java.util.Map;

class CallbackForwarder implements ResponseSink {
   final ConversionListener listener;
   final TrackerManager tracker;

   CallbackForwarder(TrackerManager tracker, ConversionListener listener) {
      this.tracker = tracker;
      this.listener = listener;
   }

   @Override
   public void onConversionData(Map data) {
      this.listener.onSuccess(data);
   }

   @Override
   public void onConversionError(String error) {
      this.listener.onError(error);
   }

   @Override
   public void onInstallData(Map data) {
   }

   @Override
   public void onInstallError(String error) {
   }
}
