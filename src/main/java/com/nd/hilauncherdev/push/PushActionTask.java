/*
 * Handles one notify push on a background task started by PushManager.showNotifyList. Kinds 1 and
 * 2 are queued to PushManager for display, and kind 2 first prepares its big picture. Kinds 4, 8
 * and 32 are only reported as shown. Kind 4 also signals a silent push, and kind 8 asks the dock
 * to refresh its bubbles.
 */
package com.nd.hilauncherdev.push;

import com.nd.hilauncherdev.push.model.NotifyPushInfo;

class PushActionTask implements Runnable {

    final PushManager pushManager;
    final NotifyPushInfo pushInfo;

    PushActionTask(PushManager pushManager, NotifyPushInfo pushInfo) {
        this.pushManager = pushManager;
        this.pushInfo = pushInfo;
    }

    @Override
    public void run() {

        int kind = pushInfo.getPushKind();

        // This runs before the switch, so every kind goes through it, unknown ones too.
        PushFilter.preparePushInfo(pushManager.callback, pushInfo);

        switch (kind) {
            // 通知栏
            case NotifyPushInfo.KIND_1: {
                pushManager.handlePushInfo(pushInfo);
                break;
            }

            // 大图通知栏
            case NotifyPushInfo.KIND_2: {
                PushFilter.prepareBigPic(pushManager.callback, pushInfo);
                pushManager.handlePushInfo(pushInfo);
                break;

            }
            case NotifyPushInfo.KIND_4: {
                pushManager.callback.onPushShown(pushInfo.getType() + "");
                pushManager.callback.onSilentPush();
                break;
            }

            case NotifyPushInfo.KIND_8: {
                pushManager.callback.onPushShown(pushInfo.getType() + "");
                pushManager.postBubbleRefresh();
                break;
            }
            case NotifyPushInfo.KIND_32: {
                pushManager.callback.onPushShown(pushInfo.getType() + "");
                break;
            }

            default:
                break;
        }

    }

}
