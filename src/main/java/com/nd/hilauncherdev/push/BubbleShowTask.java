/*
 * Runs on the dock about two seconds after PushManager.showBubbleList has shown the popups. It
 * hands the same push list to BubbleManager and saves PushStore. If the dock is still on screen,
 * it then posts a GroupPostTask back onto the dock's queue.
 */
package com.nd.hilauncherdev.push;

import com.nd.hilauncherdev.framework.view.bubble.BubbleManager;
import com.nd.hilauncherdev.launcher.app.LauncherApp;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;

import java.util.List;

class BubbleShowTask implements Runnable {
    final PushManager pushManager;
    final List pushInfos;
    final ScreenViewGroup dock;

    BubbleShowTask(PushManager pushManager, List pushInfos, ScreenViewGroup dock) {
        this.pushManager = pushManager;
        this.pushInfos = pushInfos;
        this.dock = dock;
    }

    @Override
    public void run() {
        BubbleManager.getInstance().showPushBubbles(pushInfos);
        PushStore.getInstance().update(LauncherApp.getBaseLauncher().getApplicationContext());
        // The dock may have been hidden during the delay, and the follow-up post is skipped in
        // that case.
        if (dock != null && dock.isShown()) {
            dock.post(new GroupPostTask(this));
        }
    }
}
