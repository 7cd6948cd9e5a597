/*
 * Closes the "stop moving" dialog and then finishes the wizard activity it was built with, ending
 * the move.
 */
package com.nd.hilauncherdev.settings.assit.movedesk;

import android.content.DialogInterface;

/** "Stop moving?" confirmed: the wizard closes. */
class ExitConfirmListener implements DialogInterface.OnClickListener {

    private final MoveDeskItemPreActivity activity;

    ExitConfirmListener(MoveDeskItemPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog goes first, so it is not left attached to a finishing activity.
        dialog.dismiss();
        activity.finish();
    }
}
