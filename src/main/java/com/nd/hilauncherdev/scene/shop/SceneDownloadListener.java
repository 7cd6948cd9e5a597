package com.nd.hilauncherdev.scene.shop;

import com.nd.hilauncherdev.scene.SceneStateEnum;

/**
 * Told of a scene download. The two screens name the end events differently: callers call
 * onDownloadSuccess and onDownloadFailed, which hand on to onDownloadFinish and onDownloadError.
 */
public interface SceneDownloadListener {

    void onDownloadStart(SimpleScene scene);

    default void onDownloadSuccess(SimpleScene scene) {
        onDownloadFinish(scene);
    }

    default void onDownloadFinish(SimpleScene scene) {
    }

    default void onDownloadFailed(SimpleScene scene, SceneStateEnum state) {
        onDownloadError(scene);
    }

    default void onDownloadError(SimpleScene scene) {
    }

    default void onDownloadCanceled(SimpleScene scene) {
    }
}
