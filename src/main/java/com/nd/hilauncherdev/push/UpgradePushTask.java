/*
 * Prepares one upgrade push on a background task started by PushManager.showUpgradeList. It then
 * queues the push through handlePushInfo, which also submits its show analytics.
 */
package com.nd.hilauncherdev.push;

import com.nd.hilauncherdev.push.model.UpgradePushInfo;

class UpgradePushTask implements Runnable {

    final PushManager pushManager;
    final UpgradePushInfo pushInfo;

    UpgradePushTask(PushManager pushManager, UpgradePushInfo pushInfo) {
        this.pushManager = pushManager;
        this.pushInfo = pushInfo;
    }

    @Override
    public void run() {
        PushFilter.preparePushInfo(pushManager.callback, pushInfo);
        pushManager.handlePushInfo(pushInfo);

    }
}
