/*
 * Pairs a queued string with the wall-clock time in milliseconds at which it was built, which lets
 * CacheQueue entries carry their age.
 */
package com.lorvetix.attribution;

import java.util.Date;

public class QueuedEntry {
   private String value;
   private long timestamp;

   public QueuedEntry(String value) {
      this.value = value;
      Date now = new Date();
      this.timestamp = now.getTime();
   }

   public String getValue() {
      return this.value;
   }

   public long getTimestamp() {
      return this.timestamp;
   }
}
