package com.nd.hilauncherdev.scene.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Says that the server has no scenes. */
public class ResultEmptyView extends TextView {

    public ResultEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
