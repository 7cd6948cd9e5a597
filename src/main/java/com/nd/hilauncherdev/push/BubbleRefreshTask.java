package com.nd.hilauncherdev.push;

import com.nd.hilauncherdev.framework.view.bubble.BubbleManager;

/**
 * Posted on the dock when a pending push arrives: the bubbles are shown again.
 */
class BubbleRefreshTask implements Runnable {
    final PushManager pushManager;

    BubbleRefreshTask(PushManager pushManager) {
        this.pushManager = pushManager;
    }

    @Override
    public void run() {
        BubbleManager.getInstance().refreshBubbles();
    }
}
