/*
 * Opens PushFloatAdActivity for one ad push and passes the AdPushInfo under the "adinfo" extra.
 * PushManager.showAdList starts one of these tasks per ad through TaskUtils.
 */
package com.nd.hilauncherdev.push;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.launcher.app.LauncherApp;
import com.nd.hilauncherdev.push.model.AdPushInfo;

class AdPushTask implements Runnable {

    final PushManager pushManager;
    final AdPushInfo pushInfo;

    AdPushTask(PushManager pushManager, AdPushInfo pushInfo) {
        this.pushManager = pushManager;
        this.pushInfo = pushInfo;
    }

    @Override
    public void run() {
        try {
            Context context = LauncherApp.getApplicationContext();
            Intent intent = new Intent(context, PushFloatAdActivity.class);
            intent.putExtra("adinfo", pushInfo);
            // The application context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK. Any failure to start is swallowed by the empty catch.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
