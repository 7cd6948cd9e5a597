package com.nd.hilauncherdev.launcher.screens.dockbar;

import android.content.Context;
import android.widget.LinearLayout;

/** The dock bar under the workspace pages; only a type for the extension hooks here. */
public class BaseMagicDockbar extends LinearLayout {

    public BaseMagicDockbar(Context context) {
        super(context);
    }
}
