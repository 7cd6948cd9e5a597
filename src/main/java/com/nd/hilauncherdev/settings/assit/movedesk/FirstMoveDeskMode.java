package com.nd.hilauncherdev.settings.assit.movedesk;

import android.content.Context;

/** First start: this launcher's desktop is still the initial one, so there is nothing to back up. */
public class FirstMoveDeskMode extends MoveDeskMode {

    public FirstMoveDeskMode(Context context) {
        super();
    }

    @Override
    boolean asksBackup() {
        return false;
    }
}
