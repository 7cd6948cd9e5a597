package com.nd.hilauncherdev.settings.assit.movedesk;

import android.content.Context;

/** Opened from the settings or the notification: the user's desktop may be kept as a backup. */
public class NormalMoveDeskMode extends MoveDeskMode {

    public NormalMoveDeskMode(Context context) {
        super();
    }

    @Override
    boolean asksBackup() {
        return true;
    }
}
