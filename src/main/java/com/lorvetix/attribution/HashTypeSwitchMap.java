package com.lorvetix.attribution;

/**
 * Maps each HashType ordinal to a fixed case number 1 to 4, so switch code keeps working if the
 * enum's order changes. Unmapped slots stay 0.
 */
class HashTypeSwitchMap {
   static final int[] $SwitchMap$com$lorvetix$af$Preferences$HashType = new int[Preferences.HashType.values().length];

   static {
      try {
         $SwitchMap$com$lorvetix$af$Preferences$HashType[Preferences.HashType.SHA1.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$lorvetix$af$Preferences$HashType[Preferences.HashType.MD5.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$lorvetix$af$Preferences$HashType[Preferences.HashType.SHA256.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$com$lorvetix$af$Preferences$HashType[Preferences.HashType.NONE.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
         ;
      }

   }
}
