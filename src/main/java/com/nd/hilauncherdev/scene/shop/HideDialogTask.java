/*
 * Closes the detail screen's progress dialog when one exists; with no dialog it does nothing.
 */
package com.nd.hilauncherdev.scene.shop;

class HideDialogTask implements Runnable {

    private final SceneShopDetailActivity activity;

    HideDialogTask(SceneShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
