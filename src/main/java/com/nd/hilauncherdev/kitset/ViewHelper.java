package com.nd.hilauncherdev.kitset;

import android.view.View;

public class ViewHelper {

    /** Draws the view in software (shadow layers, xfermodes and large bitmaps need it). */
    public static void disableHardwareAcceleration(View view) {
        if (view != null) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /** Readies a view that draws itself (animated circles, sectors) for drawing. */
    public static void prepareView(View view) {
        disableHardwareAcceleration(view);
    }
}
