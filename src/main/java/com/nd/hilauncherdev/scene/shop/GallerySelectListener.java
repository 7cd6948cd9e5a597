/*
 * Keeps the dot indicator in step with the gallery: each selected position lights that dot, and
 * losing the selection changes nothing, so the last dot stays lit.
 */
package com.nd.hilauncherdev.scene.shop;

import android.view.View;
import android.widget.AdapterView;

class GallerySelectListener implements AdapterView.OnItemSelectedListener {

    private final SceneShopDetailActivity activity;

    GallerySelectListener(SceneShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.indicator.setCurrent(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
