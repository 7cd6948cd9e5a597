package com.nd.hilauncherdev.launcher.view.icon.ui.folder;

import android.content.Context;

import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconView;

/** A folder's icon on the desktop; only a type for the extension hooks here. */
public class FolderIconTextView extends LauncherIconView {

    public FolderIconTextView(Context context) {
        super(context);
    }
}
