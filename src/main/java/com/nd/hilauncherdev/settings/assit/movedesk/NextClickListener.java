package com.nd.hilauncherdev.settings.assit.movedesk;

import android.view.View;

/** Next: list to preview, preview to backup (or straight to the move on the first start), backup to the move. */
class NextClickListener implements View.OnClickListener {

    private final MoveDeskItemPreActivity activity;

    NextClickListener(MoveDeskItemPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (activity.currentStep) {
            case 10000:
                if (activity.selectedHome != null) {
                    activity.controller.loadPreview(activity.selectedHome);
                }
                break;
            case 10002:
                if (!activity.hasPreview) {
                    break;
                }
                if (activity.mode.asksBackup()) {
                    activity.currentStep = 10003;
                    activity.updateStepViews();
                } else {
                    activity.controller.move(activity.dataLoader, false, activity.defaultScreenIndex);
                }
                break;
            case 10003:
                activity.controller.move(activity.dataLoader, activity.backupCheckBox.isChecked(),
                        activity.defaultScreenIndex);
                break;
        }
    }
}
