/*
 * Records the tapped home app as the wizard's choice, redraws the list so its check moves, and
 * enables the footer's second button.
 */
package com.nd.hilauncherdev.settings.assit.movedesk;

import android.view.View;
import android.widget.AdapterView;

/** Picking a home app in the list chooses it and enables Next. */
class HomeItemClickListener implements AdapterView.OnItemClickListener {

    private final MoveDeskItemPreActivity activity;

    HomeItemClickListener(MoveDeskItemPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedHome = activity.adapter.getItem(position);
        // Rows are checked by comparing with selectedHome, so they must redraw for the check to
        // move.
        activity.adapter.notifyDataSetChanged();
        activity.bottomFooter.setBottomEnabled(1, true);
    }
}
