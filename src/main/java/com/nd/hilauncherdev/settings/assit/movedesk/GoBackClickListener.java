package com.nd.hilauncherdev.settings.assit.movedesk;

import android.view.View;

/** The header's back button acts as the back key. */
class GoBackClickListener implements View.OnClickListener {

    private final MoveDeskItemPreActivity activity;

    GoBackClickListener(MoveDeskItemPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
