/*
 * Runs on the main looper and, on any message, dismisses the wizard's progress dialog and marks it
 * dismissed.
 */
package com.nd.hilauncherdev.settings.assit.movedesk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Takes the wizard's "load done" message: the progress goes away. */
class LoadHandler extends Handler {

    private final MoveDeskItemPreActivity activity;

    LoadHandler(MoveDeskItemPreActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.progressDialog.dismiss();
        // The flag records that the dialog is gone, for the activity's own checks.
        activity.dialogDismissed = true;
    }
}
