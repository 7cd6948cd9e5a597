/*
 * Applies one icon push on a background task started by PushManager.showIconList, choosing the
 * work by push kind. Kind 1 adds a desktop icon only when the icon is visible, then hands the push
 * to handlePushInfo for a notification. Kind 2 always adds the icon and submits icon show
 * analytics. Kind 4 only updates an existing icon's message. Kind 8 adds an app icon and records
 * the push in PushManager's icon list. Every kind except 1 ends by reporting the push as shown to
 * the callback.
 */
package com.nd.hilauncherdev.push;

import com.nd.hilauncherdev.push.model.NotifyIconPushInfo;

class NotifyIconTask implements Runnable {

    final PushManager pushManager;
    final NotifyIconPushInfo pushInfo;

    NotifyIconTask(PushManager pushManager, NotifyIconPushInfo pushInfo) {
        this.pushManager = pushManager;
        this.pushInfo = pushInfo;
    }

    @Override
    public void run() {
        try {
            int kind = pushInfo.getPushKind();

            switch (kind) {
                case NotifyIconPushInfo.KIND_1: {
                    PushFilter.preparePushInfo(pushManager.callback, pushInfo);
                    PushFilter.prepareIconPushInfo(pushManager.callback, pushInfo);

                    if (pushInfo.isIconVisible()) {
                        PushFilter.addPushIcon(
                                pushInfo.getIconImage(), pushInfo.getIconText(),
                                pushInfo.getIconAction(),
                                PushFilter.buildIconTag(pushInfo.getType(), pushInfo.sourceId, pushInfo.submitEcShowUrl));
                    }

                    pushManager.handlePushInfo(pushInfo);
                    // Returning skips the onPushShown call below. For this kind, PushManager's
                    // notification display makes that call itself once the notification is posted.
                    return;
                }
                case NotifyIconPushInfo.KIND_2: {

                    PushFilter.prepareIconPushInfo(pushManager.callback, pushInfo);

                    PushFilter.addPushIcon(
                            pushInfo.getIconImage(), pushInfo.getIconText(), pushInfo.getIconAction(),
                            PushFilter.buildIconTag(pushInfo.getType(), pushInfo.sourceId, pushInfo.submitEcShowUrl));

                    pushManager.submitIconShowAnalytics(pushInfo.getType(), pushInfo.sourceId, pushInfo.submitEcShowUrl);
                    break;
                }
                case NotifyIconPushInfo.KIND_4: {
                    PushFilter.updateIconMessage(pushInfo.getIconText(), pushInfo.getIconPackage(), false);
                    break;
                }
                case NotifyIconPushInfo.KIND_8: {
                    PushFilter.prepareIconPushInfo(pushManager.callback, pushInfo);
                    PushFilter.addAppIcon(pushInfo.getIconText(), pushInfo.getIconClass(), pushInfo.getIconAction(),
                            PushFilter.buildIconTag(pushInfo.getType(), pushInfo.sourceId, pushInfo.submitEcShowUrl));
                    // 图标显示
                    pushManager.addIconPush(pushInfo);
                    break;
                }
                default:
                    break;
            }

            // Kinds 2, 4 and 8 reach this, and so does any unknown kind, because default only
            // breaks.
            pushManager.callback.onPushShown(pushInfo.getType() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
