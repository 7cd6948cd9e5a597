/*
 * Returns the default WebView user-agent string for the given context.
 */
package com.lorvetix.sdk.util;

import android.content.Context;
import android.webkit.WebSettings;

public class UserAgentProvider {
    public static String get(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }
}
