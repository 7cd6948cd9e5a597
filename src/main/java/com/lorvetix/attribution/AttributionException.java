/*
 * Checked error that getConversionData throws when no conversion data, or only empty data, is
 * stored.
 */
package com.lorvetix.attribution;

class AttributionException extends Exception {
   AttributionException(String message) {
      super(message);
   }
}
