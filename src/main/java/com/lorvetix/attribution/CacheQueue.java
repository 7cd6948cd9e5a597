/*
 * Keeps one process-wide first-in, first-out queue of strings, each wrapped with its creation
 * time. add appends to the end, and poll removes and returns the oldest entry, or null when the
 * queue is empty.
 */
package com.lorvetix.attribution;

import java.util.ArrayList;
import java.util.List;

public class CacheQueue {
   private static CacheQueue instance = new CacheQueue();
   List items = new ArrayList();

   private CacheQueue() {
   }

   public static CacheQueue getInstance() {
      return instance;
   }

   public void add(String value) {
      this.items.add(new QueuedEntry(value));
   }

   public QueuedEntry poll() {
      QueuedEntry entry = null;
      if(this.items.size() != 0) {
         entry = (QueuedEntry)this.items.get(0);
         this.items.remove(0);
      }

      return entry;
   }
}
