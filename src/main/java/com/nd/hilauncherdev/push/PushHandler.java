/*
 * Receives the display requests sent by PushManager.handlePushInfo and reaches the manager through
 * WeakHandler's getOwner(). When getOwner() returns null, the message is ignored. A PushRecord
 * goes to the callback's handleRecord. Any other object is treated as a NotifyPushInfo and shown
 * as a plain or big-picture notification, depending on its kind.
 */
package com.nd.hilauncherdev.push;

import android.content.Context;
import android.os.Build;
import android.os.Message;

import com.nd.hilauncherdev.framework.handler.WeakHandler;
import com.nd.hilauncherdev.kitset.util.DeviceUtils;
import com.nd.hilauncherdev.launcher.app.LauncherApp;
import com.nd.hilauncherdev.push.model.NotifyBigPicPushInfo;
import com.nd.hilauncherdev.push.model.NotifyPushInfo;
import com.nd.hilauncherdev.push.model.PushRecord;

class PushHandler extends WeakHandler {
    public PushHandler(PushManager pushManager) {
        super(pushManager);
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);
        PushManager pushManager = (PushManager) getOwner();
        if (pushManager != null) {
            try {
                final Context context = LauncherApp.getApplicationContext();

                if (message.obj instanceof PushRecord) {
                    //msgRecord
                    pushManager.callback.handleRecord(context, (PushRecord) message.obj);
                } else {
                    // An object that is neither a PushRecord nor a NotifyPushInfo throws
                    // ClassCastException here, and the catch below prints it.
                    final NotifyPushInfo notifyPushInfo = (NotifyPushInfo) message.obj;
                    // Only kinds 1 and 2 are displayed. Kind 2 becomes a big-picture notification
                    // only on Jelly Bean or later, and only on devices that DeviceUtils does not
                    // flag as legacy. Otherwise it falls back to the plain notification, which
                    // accepts the NotifyBigPicPushInfo as a NotifyPushInfo.
                    switch (notifyPushInfo.getPushKind()) {
                        // 通知栏
                        case NotifyPushInfo.KIND_1: {
                            pushManager.showNotification(context,
                                    notifyPushInfo);
                            break;
                        }

                        // 大图通知栏
                        case NotifyPushInfo.KIND_2:
                            //2.3 不加支持大图
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                                    && !DeviceUtils.isLegacyNotificationDevice())
                                pushManager.showBigPicNotification(
                                        context, (NotifyBigPicPushInfo) notifyPushInfo);
                            else
                                pushManager.showNotification(context,
                                        notifyPushInfo);

                            break;
                        default: {

                            break;

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
