package com.nd.hilauncherdev.readme;

/** The guide's host hears the last page's button with that page's index. */
public interface ReadMeCallback {

    void onAction(int pageIndex);
}
