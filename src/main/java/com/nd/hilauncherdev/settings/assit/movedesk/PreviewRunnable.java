/*
 * Draws the preview pages once their views exist. Each page is filled with its items and then
 * drawn into a picture.
 */
package com.nd.hilauncherdev.settings.assit.movedesk;

/** Fills and draws the preview's pages once their views stand. */
class PreviewRunnable implements Runnable {

    private final MoveDeskItemPreActivity activity;
    private final PreviewViewHelper helper;

    PreviewRunnable(MoveDeskItemPreActivity activity, PreviewViewHelper helper) {
        this.activity = activity;
        this.helper = helper;
    }

    @Override
    public void run() {
        // The loop is bounded by both lists: with 3 layouts and 2 cell views, only pages 0 and 1
        // are drawn. Fill comes before render because render draws the layout's children.
        for (int i = 0; i < activity.cellLayouts.size() && i < activity.cellViews.size(); i++) {
            helper.fill(i);
            ((MoveDeskItemPreScaleCellView) activity.cellViews.get(i)).setPreview(helper.render(i));
        }
    }
}
