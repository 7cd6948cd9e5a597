package com.dalneno.http;

/** Fixed resource ids. */
public final class R {

    /**
     * Fixed resource id for the app name string.
     */
    public static final class string {
        public static final int app_name = 2131297878;
    }
}
