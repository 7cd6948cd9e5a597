package com.lorvetix.sdk.util;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application that started the SDK; the SDK's stores keep their data in its preferences.
 */
public class AppLifecycleTracker {
    private static Application application;

    public static void register(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }
}
