/*
 * Sets up the SDK at app start: initSdk checks the publisher id, registers lifecycle tracking,
 * starts the attribution tracker, saves publisher id, app id and user agent to UserInfoStore,
 * schedules a delayed task, and finally hands further work to a background task. Every store
 * helper reads the cached value, compares it with the fresh one, and writes only when they differ,
 * so unchanged values cause no write. fetchGaidIfMissing, storeAndroidId and storeUuid are
 * package-private helpers that follow the same pattern.
 */
package com.lorvetix.sdk;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.lorvetix.attribution.TrackerManager;
import com.lorvetix.sdk.constant.ErrorCode;
import com.lorvetix.sdk.constant.UserInfoKey;
import com.lorvetix.sdk.report.ErrorReporter;
import com.lorvetix.sdk.inner.model.store.UserInfoStore;
import com.lorvetix.sdk.util.AppLifecycleTracker;
import com.lorvetix.sdk.util.DelayedExecutor;
import com.lorvetix.sdk.util.DeviceIdProvider;
import com.lorvetix.sdk.util.GaidFetcher;
import com.lorvetix.sdk.util.TaskExecutors;
import com.lorvetix.sdk.util.UserAgentProvider;

public class AppInitializer {
    /**
     * Reached through initSdk, which always supplies an empty app id.
     */
    private static void initialize(@NonNull Application app, @NonNull String publisherId, String appId) {
        // The check runs before any tracker or store work, so a null or empty id leaves nothing
        // partly set up.
        if (TextUtils.isEmpty(publisherId)) {
            throw new IllegalArgumentException(ErrorCode.ERROR_INVALID_PUBLISHER.getKey());
        }

        AppLifecycleTracker.register(app);

        registerTrackers(app, publisherId);

        storeUserInfo(app, publisherId, appId);

        scheduleTask(app);

        // Queued only after the synchronous steps have finished, so the values written by
        // storeUserInfo are already in UserInfoStore when the background task starts.
        TaskExecutors.getInstance().getBackgroundExecutor().execute(new BackgroundInitTask(app));
    }

    private static void registerTrackers(@NonNull Application app, @NonNull String publisherId) {
        /**
         * tracker
         */
        NoOpCallback callback = new NoOpCallback();
        // init is called before start, and the NoOpCallback means conversion and install results
        // and errors are discarded.
        TrackerManager.getInstance().init(publisherId, callback);
        TrackerManager.getInstance().start(app);
    }

    private static void storeUserInfo(@NonNull Context app, @NonNull String publisherId, String appId) {
        storePublisherId(publisherId);

        /**
         * user info
         */
        storeAppId(appId);

        /**
         * store user agent
         */
        storeUserAgent(app);

    }

    public static void initSdk(@NonNull Application app, @NonNull String publisherId) {
        // An empty app id makes storeAppId skip its write, so any app id stored earlier is kept.
        initialize(app, publisherId, "");
    }

    private static void storeAppId(String appId) {
        if (!TextUtils.isEmpty(appId)) {
            String item = UserInfoStore.getInstance().get(UserInfoKey.USER_INFO_APP_ID.getKey());
            // Writes only when the value changes: with "a" stored, a new "b" is written, while a
            // new "a" writes nothing.
            if (TextUtils.isEmpty(item) || !TextUtils.equals(item, appId)) {
                UserInfoStore.getInstance().put(UserInfoKey.USER_INFO_APP_ID.getKey(), appId);
            }
        }
    }

    static void fetchGaidIfMissing(Context context) {
        String gaid = UserInfoStore.getInstance().get(UserInfoKey.USER_INFO_GAID.getKey());
        // GaidFetcher is called only when no GAID is stored yet.
        if (TextUtils.isEmpty(gaid)) {
            GaidFetcher.fetch(context);
        }
    }

    private static void storeUserAgent(Context context) {
        try {
            String userAgent = UserInfoStore.getInstance().get(UserInfoKey.USER_INFO_UA.getKey());
            String newUserAgent = UserAgentProvider.get(context);

            // An empty fresh user agent never replaces the stored one. Any exception is reported
            // rather than thrown, so startup continues.
            if (!TextUtils.isEmpty(newUserAgent) && !TextUtils.equals(userAgent, newUserAgent)) {
                UserInfoStore.getInstance().put(UserInfoKey.USER_INFO_UA.getKey(), newUserAgent);
            }
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }
    }

    private static void scheduleTask(Context app) {
        // The delay is 5 × 1000 = 5000 ms.
        DelayedExecutor.schedule(app, 5 * DateUtils.SECOND_IN_MILLIS);
    }

    private static void storePublisherId(String publisherId) {
        // TextUtils.equals accepts null, so when nothing is stored the comparison fails and the id
        // is written.
        if (!TextUtils.equals(UserInfoStore.getInstance().get(UserInfoKey.USER_INFO_PUBLISHER_ID.getKey()), publisherId)) {
            UserInfoStore.getInstance().put(UserInfoKey.USER_INFO_PUBLISHER_ID.getKey(), publisherId);
        }
    }

    static void storeAndroidId(Context context) {
        String androidId = UserInfoStore.getInstance().get(UserInfoKey.USER_INFO_ANDROID_ID.getKey());
        String newAndroidId = DeviceIdProvider.getAndroidId(context);

        // Unlike storeAppId, an empty or null fresh id is not filtered out; it overwrites any
        // stored value that differs from it.
        if (TextUtils.isEmpty(androidId) || !TextUtils.equals(androidId, newAndroidId)) {
            UserInfoStore.getInstance().put(UserInfoKey.USER_INFO_ANDROID_ID.getKey(), newAndroidId);
        }
    }

    static void storeUuid(Context context) {
        String uuid = UserInfoStore.getInstance().get(UserInfoKey.USER_INFO_UUID.getKey());
        String newUuid = DeviceIdProvider.getUuid(context);

        // Same rule as storeAndroidId, applied to the UUID.
        if (TextUtils.isEmpty(uuid) || !TextUtils.equals(uuid, newUuid)) {
            UserInfoStore.getInstance().put(UserInfoKey.USER_INFO_UUID.getKey(), newUuid);
        }
    }
}
