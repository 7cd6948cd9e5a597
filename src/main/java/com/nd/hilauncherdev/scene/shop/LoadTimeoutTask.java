package com.nd.hilauncherdev.scene.shop;

/** An online request still unanswered after LOAD_TIMEOUT_MS shows the failure view. */
class LoadTimeoutTask implements Runnable {

    private final SceneShopMainActivity activity;

    LoadTimeoutTask(SceneShopMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.onlineRequesting) {
            activity.onlineRequesting = false;
            activity.requestState = OnlineRequestState.FAILURE;
            activity.updateOnlineViews();
        }
    }
}
