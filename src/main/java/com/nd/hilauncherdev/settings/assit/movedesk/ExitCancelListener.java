/*
 * Dismisses only the dialog, so the wizard underneath stays open on its current step.
 */
package com.nd.hilauncherdev.settings.assit.movedesk;

import android.content.DialogInterface;

/** "Stop moving?" cancelled: the wizard stays. */
class ExitCancelListener implements DialogInterface.OnClickListener {

    ExitCancelListener(MoveDeskItemPreActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closing the dialog is the whole action; nothing in the wizard changes.
        dialog.dismiss();
    }
}
