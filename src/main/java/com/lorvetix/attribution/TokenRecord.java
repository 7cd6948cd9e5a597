package com.lorvetix.attribution;

/**
 * An uninstall token with the time it was issued; its string form is "time,token".
 */
class TokenRecord {
   long time;
   String token;

   TokenRecord(long time, String token) {
      this.time = time;
      this.token = token;
   }

   static TokenRecord fromString(String value) {
      int comma = value == null ? -1 : value.indexOf(',');
      if (comma < 0) {
         return null;
      }
      try {
         return new TokenRecord(Long.parseLong(value.substring(0, comma)), value.substring(comma + 1));
      } catch (NumberFormatException e) {
         return null;
      }
   }

   /** Takes the other record when it carries another token and is not older; true when it did. */
   boolean update(TokenRecord other) {
      if (token.equals(other.token) || other.time < time) {
         return false;
      }
      time = other.time;
      token = other.token;
      return true;
   }

   public String toString() {
      return time + "," + token;
   }
}
