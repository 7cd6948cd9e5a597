package com.nd.hilauncherdev.launcher.view.icon.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A desktop icon: its picture above its title.
 */
public class LauncherIconView extends TextView {

    public LauncherIconView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setSingleLine(true);
    }
}
