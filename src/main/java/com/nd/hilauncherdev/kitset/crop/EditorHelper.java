package com.nd.hilauncherdev.kitset.crop;

/** The filter editor of the crop screen; the screen only declares a field of it, so it has no members. */
class EditorHelper {
}
