package com.lorvetix.sdk.util;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.lorvetix.sdk.constant.UserInfoKey;
import com.lorvetix.sdk.inner.model.store.UserInfoStore;
import com.lorvetix.sdk.report.ErrorReporter;

/**
 * Stores the advertising id, unless the user limits ad tracking. Not on the main thread.
 */
public class GaidFetcher {
    public static void fetch(Context context) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (!info.isLimitAdTrackingEnabled()) {
                UserInfoStore.getInstance().put(UserInfoKey.USER_INFO_GAID.getKey(), info.getId());
            }
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }
}
