/*
 * Callback that NetworkFailureView runs each time its retry button is clicked.
 */
package com.nd.hilauncherdev.scene.shop;

public interface OnRetryListener {

    void onRetry();
}
