/*
 * Moves the wizard back one step, from backup to preview or from preview to the list.
 */
package com.nd.hilauncherdev.settings.assit.movedesk;

import android.view.View;

/** Previous: backup back to preview, preview back to the list. */
class PreviousClickListener implements View.OnClickListener {

    private final MoveDeskItemPreActivity activity;

    PreviousClickListener(MoveDeskItemPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.currentStep == MoveDeskItemPreActivity.MODE_BACKUP) {
            activity.currentStep = MoveDeskItemPreActivity.MODE_PREVIEW;
        } else if (activity.currentStep == MoveDeskItemPreActivity.MODE_PREVIEW) {
            activity.currentStep = MoveDeskItemPreActivity.MODE_NORMAL;
        } else {
            // On the list and success steps, Previous changes nothing and does not redraw.
            return;
        }
        activity.updateStepViews();
    }
}
