/*
 * Runs one poll cycle on PushManager's worker thread and reschedules itself on every path. It
 * fetches push data only when the network is up and more than twelve hours have passed since the
 * recorded time. It adopts a server refresh interval when that interval is valid and new, then
 * hands each list in the bundle to the matching PushManager method.
 */
package com.nd.hilauncherdev.push;

import com.nd.hilauncherdev.kitset.util.DeviceUtils;
import com.nd.hilauncherdev.launcher.app.LauncherApp;
import com.nd.hilauncherdev.launcher.app.settings.LauncherSettings;
import com.nd.hilauncherdev.push.model.PushInfoBundle;

class PushPollTask implements Runnable {

    final PushManager pushManager;

    PushPollTask(PushManager pushManager) {
        this.pushManager = pushManager;
    }

    @Override
    public void run() {

        // Drops any other queued copy, so only the repost below stays pending.
        pushManager.handler.removeCallbacks(pushManager.pollTask);
        int seconds = pushManager.callback.getRefreshInterval();
        // Multiplying by 1000L keeps the product a long; for example, 3600 seconds gives 3,600,000
        // ms.
        pushManager.refreshDelay = seconds * 1000L;

        if (DeviceUtils.isNetworkAvailable(LauncherApp.getApplicationContext())
                && System.currentTimeMillis() - LauncherSettings
                .getInstance().getRecordedTime() > 1000 * 60 * 60 * 12) {
            try {

                // 拉数据触发后，把pendingRecords的数据清除
                PushManager.pendingRecords.clear();

                PushInfoBundle data = PushDataManager.loadPushInfo();
                if (data != null) {
                    int interval = data.refreshTime;
                    // The server value is used only when it is above 1000 and differs from the
                    // current one. For example, 600 is ignored, while 7200 is stored and becomes a
                    // 7,200,000 ms delay.
                    if (interval > 1000
                            && interval != seconds) {

                        // 真实的间隔时间给客户端
                        pushManager.callback.setRefreshInterval(interval);
                        pushManager.refreshDelay = interval * 1000L;
                    }
                    pushManager.showNotifyList(data.notifyPushes);
                    pushManager.showBubbleList(data.popupPushes);
                    pushManager.showIconList(data.iconPushes);
                    pushManager.showUpgradeList(data.upgradePushes);
                    pushManager.showAdList(data.adPushes);
                }
                pushManager.handler.postDelayed(pushManager.pollTask, pushManager.refreshDelay);
            } catch (Exception e) {
                e.printStackTrace();
                pushManager.handler.postDelayed(pushManager.pollTask, pushManager.refreshDelay);
            }
        } else {
            pushManager.handler.postDelayed(pushManager.pollTask, pushManager.refreshDelay);
        }

    }
}
