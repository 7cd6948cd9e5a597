package com.nd.hilauncherdev.scene.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** The root of a shop tab; its appear layer, the grid's frame, is drawn over the tab's other layers. */
public class SceneContentLayer extends FrameLayout {

    public SceneContentLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAppearLayer(ViewGroup layer) {
        layer.bringToFront();
    }
}
