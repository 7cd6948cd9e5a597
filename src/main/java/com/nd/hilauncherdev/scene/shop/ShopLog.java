/*
 * Passes shop debug messages unchanged to Android's debug log under the caller's tag.
 */
package com.nd.hilauncherdev.scene.shop;

import android.util.Log;

public class ShopLog {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
