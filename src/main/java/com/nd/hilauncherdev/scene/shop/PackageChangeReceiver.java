/*
 * Refreshes whichever shop screen created it when a package change arrives, so an APK scene
 * appears or disappears together with its app.
 */
package com.nd.hilauncherdev.scene.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** An app was added or removed: an APK scene may have come or gone. */
class PackageChangeReceiver extends BroadcastReceiver {

    private final SceneShopMainActivity main;
    private final SceneShopDetailActivity detail;

    PackageChangeReceiver(SceneShopMainActivity activity) {
        main = activity;
        detail = null;
    }

    PackageChangeReceiver(SceneShopDetailActivity activity) {
        main = null;
        detail = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each constructor sets exactly one of the two fields, so onReceive picks the screen by
        // whichever one is non-null.
        if (main != null) {
            main.refreshLocalScenes();
        } else {
            detail.refreshDownloadState();
        }
    }
}
