package com.nd.hilauncherdev.kitset.fileselector;

import android.view.View;

/** Told of the file picked in a file browser; data is the file's path. */
public interface OnFileClickListener {

    Object onClickFile(View view, Object data);
}
