/*
 * Handles a Firebase token refresh by reading the new instance token and wrapping it with the
 * current time. It then compares it with the record stored under afUninstallToken.
 * UninstallTracker registers the new token only when a stored record exists and its update call
 * returns true, and a failed or null token read ends the handler.
 */
package com.lorvetix.attribution;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class TokenRefreshService extends FirebaseInstanceIdService {
   public void onTokenRefresh() {
      super.onTokenRefresh();
      // The time is taken before the token read, so the new record carries the moment of the
      // refresh.
      long now = System.currentTimeMillis();
      String token = null;

      try {
         token = FirebaseInstanceId.getInstance().getToken();
      } catch (Throwable e) {
         AttributionLogger.error("Error registering for uninstall tracking", e);
      }

      if(token != null) {
         AttributionLogger.debug("Firebase Refreshed Token = " + token);
         TokenRecord storedToken = TokenRecord.fromString(Preferences.getInstance().getString("afUninstallToken"));
         TokenRecord newToken = new TokenRecord(now, token);
         if(storedToken != null && storedToken.update(newToken)) {
            UninstallTracker.registerToken(this.getApplicationContext(), newToken);
            return;
         }
      }

   }
}
