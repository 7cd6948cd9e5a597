/*
 * Moves the wizard forward according to currentStep. From the list it asks the controller for the
 * chosen app's preview. From the preview it goes to the backup page when the mode asks for one,
 * otherwise it starts the move. From the backup page it starts the move with the checkbox's
 * answer.
 */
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
            case MoveDeskItemPreActivity.MODE_NORMAL:
                // Without a chosen home app, Next does nothing on the list step.
                if (activity.selectedHome != null) {
                    activity.controller.loadPreview(activity.selectedHome);
                }
                break;
            case MoveDeskItemPreActivity.MODE_PREVIEW:
                // Next does nothing until a preview has loaded.
                if (!activity.hasPreview) {
                    break;
                }
                if (activity.mode.asksBackup()) {
                    activity.currentStep = MoveDeskItemPreActivity.MODE_BACKUP;
                    activity.updateStepViews();
                } else {
                    // False is passed because this mode asks no backup; the controller also
                    // ignores backup for such modes.
                    activity.controller.move(activity.dataLoader, false, activity.defaultScreenIndex);
                }
                break;
            case MoveDeskItemPreActivity.MODE_BACKUP:
                activity.controller.move(activity.dataLoader, activity.backupCheckBox.isChecked(),
                        activity.defaultScreenIndex);
                break;
        }
    }
}
