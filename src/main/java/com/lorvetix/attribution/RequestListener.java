/*
 * Receives a request outcome: onSuccess with no payload, or onError with a message.
 */
package com.lorvetix.attribution;

public interface RequestListener {
   void onSuccess();

   void onError(String message);
}
