package com.nd.hilauncherdev.readme;

/** A page's action, such as the last page's button. */
public interface CallBackAction {

    void onAction();
}
