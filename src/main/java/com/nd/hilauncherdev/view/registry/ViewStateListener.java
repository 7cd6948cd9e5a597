package com.nd.hilauncherdev.view.registry;

/** A view that redraws itself when the launcher's paint settings (typeface) change. */
public interface ViewStateListener {

    void refreshPaintAndView();
}
