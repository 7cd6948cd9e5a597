/*
 * Built for either the shop's main screen or one detail screen, so exactly one of main and detail
 * is non-null.
 */
package com.nd.hilauncherdev.scene.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A downloaded scene is installed: the detail screen of that scene shows it, the shop refreshes. */
class ApkLoadedReceiver extends BroadcastReceiver {

    private final SceneShopMainActivity main;
    private final SceneShopDetailActivity detail;

    ApkLoadedReceiver(SceneShopMainActivity activity) {
        main = activity;
        detail = null;
    }

    ApkLoadedReceiver(SceneShopDetailActivity activity) {
        main = null;
        detail = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The resId extra carries the scene's id, as OnlineSceneDownloader.install puts scene.id
        // under that key.
        String resId = intent.getStringExtra("resId");
        String sceneId = intent.getStringExtra("sceneId");
        if (main != null) {
            // The main screen hears every install, with its install type.
            main.onSceneOperationDone(sceneId, intent.getStringExtra("type"), resId);
        } else if (resId.equals(detail.scene.id)) {
            // The path is the scene folder for APT installs and the downloaded file for APK ones.
            detail.onApkInstalled(resId, intent.getStringExtra("path"), intent.getStringExtra("packageName"), sceneId);
        }
    }
}
