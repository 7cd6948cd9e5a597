package com.nd.hilauncherdev.settings.assit.movedesk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Holds the full-size pages of the preview, out of sight, behind their thumbnails; child 0 is the layout's own. */
public class MoveDeskItemPreWorkspace extends FrameLayout {

    public MoveDeskItemPreWorkspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
