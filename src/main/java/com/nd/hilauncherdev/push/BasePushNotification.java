package com.nd.hilauncherdev.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.nd.hilauncherdev.framework.view.bubble.LauncherBubbleView;
import com.nd.hilauncherdev.launcher.app.LauncherApp;
import com.nd.hilauncherdev.push.model.NotifyBigPicPushInfo;
import com.nd.hilauncherdev.push.model.NotifyPushInfo;
import com.nd.hilauncherdev.push.model.PopupPushInfo;
import com.nd.hilauncherdev.push.model.PushRecord;

/**
 * What the push machinery asks of the app: the server's answer, the views and icons of the
 * notifications, reports and downloads. PushManager holds one (setCallback).
 */
public abstract class BasePushNotification {

    /** Seconds between two polls until the server gives its own interval. */
    private static final int DEFAULT_REFRESH_INTERVAL = 3600;

    /** The push server's answer (JSON), "" when there is none. */
    public abstract String getPushData();

    /** Folder where pictures and icons of pushes are kept. */
    public abstract String getCacheDirectory();

    public abstract int getMaxPushCount();

    public abstract void setMaxPushCount(int count);

    public abstract int getNotifyIcon();

    public abstract int getLargeIconRes();

    public abstract int getButton1Res();

    public abstract int getButton2Res();

    public abstract RemoteViews createContentView(NotifyPushInfo info);

    public abstract RemoteViews createCustomContentView(NotifyPushInfo info, int style, int notifyId);

    public abstract RemoteViews buildBigPicNotification(NotifyBigPicPushInfo info, Context context, Bitmap pic,
            int style, int notifyId);

    public abstract void showPopup(PopupPushInfo info);

    public abstract void onPushShown(String id);

    public abstract void reportClick(String id);

    public abstract int[] getScreenSize();

    public abstract void startDownload(String name, String desc, String iconUrl, String url, String md5,
            int versionCode);

    public abstract LauncherBubbleView createBubbleView(String content, int x, View view);

    /** Notification ids are this base plus a running offset. */
    public int getNotifyIdBase() {
        return 1000;
    }

    /** Seconds between two polls, as last stored. */
    public int getRefreshInterval() {
        return prefs().getInt("refresh_interval", DEFAULT_REFRESH_INTERVAL);
    }

    public void setRefreshInterval(int seconds) {
        prefs().edit().putInt("refresh_interval", seconds).apply();
    }

    /** A silent push (kind 4) arrived. */
    public void onSilentPush() {
    }

    /** A pending push (kind 8) is due at start: it shows as a notification. */
    public void showPendingPush(NotifyPushInfo info) {
        PushManager.getInstance().showNotification(LauncherApp.getApplicationContext(), info);
        PushManager.getInstance().submitShowAnalytics(info);
    }

    public void handleRecord(Context context, PushRecord record) {
    }

    /** The user read the popup push with this id: a click. */
    public void onPopupRead(String id) {
        reportClick(id);
    }

    private static SharedPreferences prefs() {
        return LauncherApp.getApplicationContext().getSharedPreferences("push_preference", Context.MODE_PRIVATE);
    }
}
