package com.dalneno.http;

/**
 * Fixed resource id for the app name string.
 */
public final class R$string {
    public static final int app_name = 2131297878;
}
