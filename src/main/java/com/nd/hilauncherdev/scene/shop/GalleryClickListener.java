/*
 * Opens the preview of a tapped gallery item by passing its position, with the detail screen's
 * current scene, to openPreview.
 */
package com.nd.hilauncherdev.scene.shop;

import android.view.View;
import android.widget.AdapterView;

class GalleryClickListener implements AdapterView.OnItemClickListener {

    private final SceneShopDetailActivity activity;

    GalleryClickListener(SceneShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.openPreview(activity.scene, position);
    }
}
