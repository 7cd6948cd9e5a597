/*
 * Click handler that createItemView attaches to desktop icons: it reports a pushed icon's tag,
 * then starts a copy of the item's intent.
 */
package com.nd.hilauncherdev.launcher;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.launcher.info.LauncherAppInfo;
import com.nd.hilauncherdev.push.PushManager;

/**
 * Starts a desktop item's intent when its icon is clicked.
 */
class StartItemClickListener implements View.OnClickListener {

    final LauncherAppInfo item;

    StartItemClickListener(LauncherAppInfo item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Reported before the intent check, so a pushed icon counts as tapped even when it has
        // nothing to start.
        if (item.iconTag != null) {
            PushManager.getInstance().submitIconClick(item.iconTag);
        }
        if (item.intent == null) {
            return;
        }
        try {
            // The copy keeps the flag off the stored item's intent; NEW_TASK lets a non-Activity
            // context, such as the application context, start the activity.
            v.getContext().startActivity(new Intent(item.intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
