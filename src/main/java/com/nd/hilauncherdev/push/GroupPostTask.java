package com.nd.hilauncherdev.push;

import com.nd.hilauncherdev.framework.view.bubble.BubbleManager;

/**
 * Posted on the dock after BubbleShowTask bound the popups: their bubbles are shown.
 */
class GroupPostTask implements Runnable {
    final BubbleShowTask owner;

    GroupPostTask(BubbleShowTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        BubbleManager.getInstance().refreshBubbles();
    }
}
