package com.lorvetix.attribution;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The tracker's properties while the process lives: the dev key ("AppsFlyerKey") and the uninstall
 * token record ("afUninstallToken").
 */
public class Preferences {
   public enum HashType {
      SHA1, MD5, SHA256, NONE
   }

   private static final Preferences instance = new Preferences();
   private final Map<String, String> values = new ConcurrentHashMap<String, String>();

   public static Preferences getInstance() {
      return instance;
   }

   public String getString(String key) {
      return values.get(key);
   }

   void set(String key, String value) {
      if (value == null) {
         values.remove(key);
      } else {
         values.put(key, value);
      }
   }
}
