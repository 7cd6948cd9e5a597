package com.nd.hilauncherdev.scene.shop;

/** Told by {@link OnlineSceneQueue} of one page request, on the main thread. */
public interface OnlineRequestListener {

    void onRequestStart();

    /** The scene is in the model's cache under this id. */
    void onSceneReceived(String sceneId);

    void onRequestFinished();

    void onRequestFailed();
}
