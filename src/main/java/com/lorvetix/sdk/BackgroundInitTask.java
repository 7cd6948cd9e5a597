package com.lorvetix.sdk;

import android.app.Application;

/**
 * The start steps that may block: the advertising id, ANDROID_ID and the SDK's uuid.
 */
class BackgroundInitTask implements Runnable {
    private final Application app;

    BackgroundInitTask(Application app) {
        this.app = app;
    }

    @Override
    public void run() {
        AppInitializer.fetchGaidIfMissing(app);
        AppInitializer.storeAndroidId(app);
        AppInitializer.storeUuid(app);
    }
}
