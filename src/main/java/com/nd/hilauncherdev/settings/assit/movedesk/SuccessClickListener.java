/*
 * Closes the wizard from its success page by finishing the activity.
 */
package com.nd.hilauncherdev.settings.assit.movedesk;

import android.view.View;

/** The success page's confirm closes the wizard. */
class SuccessClickListener implements View.OnClickListener {

    private final MoveDeskItemPreActivity activity;

    SuccessClickListener(MoveDeskItemPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
