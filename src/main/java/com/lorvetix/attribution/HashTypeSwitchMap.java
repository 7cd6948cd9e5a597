/*
 * Maps each Preferences.HashType ordinal to a fixed case number: SHA1 is 1, MD5 is 2, SHA256 is 3
 * and NONE is 4. Each assignment is guarded on its own, so a constant missing at run time leaves
 * its slot at 0 without affecting the others.
 */
package com.lorvetix.attribution;

class HashTypeSwitchMap {
   static final int[] CASE_NUMBERS = new int[Preferences.HashType.values().length];

   static {
      try {
         CASE_NUMBERS[Preferences.HashType.SHA1.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         CASE_NUMBERS[Preferences.HashType.MD5.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         CASE_NUMBERS[Preferences.HashType.SHA256.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         CASE_NUMBERS[Preferences.HashType.NONE.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
         ;
      }

   }
}
