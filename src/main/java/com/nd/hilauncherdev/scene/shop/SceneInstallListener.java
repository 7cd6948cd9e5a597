package com.nd.hilauncherdev.scene.shop;

import com.nd.hilauncherdev.scene.SceneStateEnum;

/**
 * Told of an install or delete, on the main thread. Callers call onInstallFinish and
 * onInstallError, which hand on to onInstallSuccess and onInstallFailed.
 */
public interface SceneInstallListener {

    void onInstallStart(SimpleScene scene);

    default void onInstallFinish(SimpleScene scene) {
        onInstallSuccess(scene);
    }

    default void onInstallSuccess(SimpleScene scene) {
    }

    default void onInstallError(SimpleScene scene, SceneStateEnum error) {
        onInstallFailed(scene);
    }

    default void onInstallFailed(SimpleScene scene) {
    }

    default void onInstallProgress(SimpleScene scene) {
    }
}
