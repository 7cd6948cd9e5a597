package com.nd.hilauncherdev.settings.assit.movedesk;

import java.util.List;

/** What ItemPreController reports to the wizard, on the main thread. */
interface LoadCallback {

    void onLoadStart();

    void onHomesLoaded(List<HomeItem> homes);

    void onPreviewLoaded(MoveDeskDataLoader loader);

    void onMoveDone(boolean success);

    /** All widget-bind results of the move are back. */
    void onActivityResultsDone();
}
