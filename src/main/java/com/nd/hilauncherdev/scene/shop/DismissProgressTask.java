/*
 * A Runnable form of SceneShopMainActivity.dismissProgress, so closing the dialog can be posted or
 * delayed on a Handler.
 */
package com.nd.hilauncherdev.scene.shop;

class DismissProgressTask implements Runnable {

    private final SceneShopMainActivity activity;

    DismissProgressTask(SceneShopMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissProgress();
    }
}
