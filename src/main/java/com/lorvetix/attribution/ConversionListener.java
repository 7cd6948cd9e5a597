/*
 * Receives conversion results: a data map on success or a message on failure.
 */
package com.lorvetix.attribution;

import java.util.Map;

public interface ConversionListener {
   void onError(String error);

   void onSuccess(Map conversionData);
}
