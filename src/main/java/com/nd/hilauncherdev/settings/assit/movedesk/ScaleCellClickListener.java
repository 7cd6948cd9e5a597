/*
 * Marks the tapped preview page as the default screen. The page that held that mark before is
 * reset, so at most one page carries it.
 */
package com.nd.hilauncherdev.settings.assit.movedesk;

import android.view.View;

/** Tapping a page of the preview makes it the default screen. */
class ScaleCellClickListener implements View.OnClickListener {

    private final MoveDeskItemPreActivity activity;
    private final int index;

    ScaleCellClickListener(MoveDeskItemPreActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // The earlier default page gets the normal mask back and loses its flag.
        if (activity.defaultCellView != null) {
            activity.defaultCellView.setMaskPicture(activity.normalCellBackground);
            activity.defaultCellView.setIsDefaultScreen(false);
        }
        // The listener must be set on a MoveDeskItemPreScaleCellView, or this cast fails.
        MoveDeskItemPreScaleCellView cellView = (MoveDeskItemPreScaleCellView) v;
        cellView.setMaskPicture(activity.pressedCellBackground);
        cellView.setIsDefaultScreen(true);
        activity.defaultCellView = cellView;
        // index is the page position fixed when the listener was made.
        activity.defaultScreenIndex = index;
    }
}
