package com.nd.hilauncherdev.scene.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** An online request has ended: another may start; a page shorter than asked ends the list. */
class RequestedReceiver extends BroadcastReceiver {

    private final SceneShopMainActivity activity;

    RequestedReceiver(SceneShopMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int count = intent.getIntExtra("count", -1);
        activity.onlineRequesting = false;
        if (count >= 0 && count < intent.getIntExtra("pageSize", 0)) {
            activity.onlineEnded = true;
        }
    }
}
