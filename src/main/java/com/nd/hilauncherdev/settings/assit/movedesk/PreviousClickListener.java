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
        if (activity.currentStep == 10003) {
            activity.currentStep = 10002;
        } else if (activity.currentStep == 10002) {
            activity.currentStep = 10000;
        } else {
            return;
        }
        activity.updateStepViews();
    }
}
