package com.nd.hilauncherdev.launcher.view.icon.ui;

/** What a dragged icon view shows; only a type for the extension hooks here. */
public class IconViewInfo {
}
