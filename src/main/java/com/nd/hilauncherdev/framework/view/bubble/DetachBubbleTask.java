package com.nd.hilauncherdev.framework.view.bubble;

class DetachBubbleTask implements Runnable {
    final LauncherBubbleView view;

    DetachBubbleTask(LauncherBubbleView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Detaches by the item's anchor, so the map entry keyed by it is removed.
        BubbleManager.getInstance().detachBubble(view.bubbleItem.anchor);
    }
}
