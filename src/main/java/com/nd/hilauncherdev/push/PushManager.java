/*
 * Singleton that drives push delivery. It owns a worker thread whose handler runs the repeating
 * poll, turns fetched lists into display work, posts system notifications and reports show and
 * click events to analytics. Notify, upgrade, ad and icon lists become per-item tasks run through
 * TaskUtils, while popups are shown directly. Notification-type pushes come back through
 * handlePushInfo, which queues them on PushHandler for display. setCallback must come before
 * polling starts, because nearly every path reads callback for icons, views, the refresh interval
 * and show reports.
 */
package com.nd.hilauncherdev.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.launcherbussinesssdk.ad.server.sdk.AdUrlReporter;
import com.nd.hilauncherdev.kitset.Analytics.BussinessAnalytics;
import com.nd.hilauncherdev.kitset.util.DeviceUtils;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.kitset.util.TaskUtils;
import com.nd.hilauncherdev.launcher.app.LauncherApp;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;
import com.nd.hilauncherdev.launcher.support.LauncherListener;
import com.nd.hilauncherdev.push.model.AdPushInfo;
import com.nd.hilauncherdev.push.model.NotifyBigPicPushInfo;
import com.nd.hilauncherdev.push.model.NotifyIconPushInfo;
import com.nd.hilauncherdev.push.model.NotifyPushInfo;
import com.nd.hilauncherdev.push.model.PopupPushInfo;
import com.nd.hilauncherdev.push.model.UpgradePushInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息推送控制类
 */
public class PushManager implements LauncherListener {

    /**
     * The instance is created eagerly when the class loads, so the worker thread starts at that
     * moment, before any callback is set.
     */
    private static PushManager instance = new PushManager();

    /**
     * This counter is incremented for every PendingIntent built. Android matches PendingIntents by
     * request code and intent, so a fresh code keeps each notification's tap action from being
     * confused with another's.
     */
    private int requestCode = 0;
    Runnable pollTask;

    BasePushNotification callback;
    private boolean debugEnabled = false;

    /**
     * 每个推送UID都一个notifyId
     */
    private int notifyOffset = 0;

    private boolean started = false;

    /**
     * Icon pushes known to be on the desktop. The list is filled from PushDataManager by
     * loadIconPushes or lazily by addIconPush, and removeIconView searches it.
     */
    private List iconPushes;
    /**
     * Holds the last list returned by PushDataManager.getNotifyPushesPos8 in loadPendingPushes.
     */
    private List pendingPushes;

    // 推送key和notifyId集合
    private HashMap notifyIds = new HashMap();

    private PushHandler messageHandler;

    /**
     * Bound to the worker thread's looper. The poll task is posted and reposted here, so polling
     * runs off the UI thread.
     */
    Handler handler;

    /**
     * Static record strings added by addPush. PushPollTask clears them each time it starts a
     * fetch.
     */
    static ArrayList pendingRecords = new ArrayList();


    /**
     * Delay in milliseconds until the next poll. PushPollTask writes it from the callback's
     * interval or the server's.
     */
    long refreshDelay;

    private PushThread worker;

    private PushManager() {

        // 推送在独立线程中处理
        messageHandler = new PushHandler(this);
        worker = new PushThread("launcher-push");
        worker.start();
        handler = new Handler(worker.getLooper());
        pollTask = new PushPollTask(this);
    }

    public void setCallback(BasePushNotification impl) {
        callback = impl;
    }

    public BasePushNotification getCallback() {
        return callback;
    }

    public static PushManager getInstance() {
        return instance;
    }

    /**
     * 添加一条记录
     *
     * @param record 消息推送的记录内容
     */
    public void addPush(String record) {
        // Null and empty records are dropped.
        if (!TextUtils.isEmpty(record)) {
            pendingRecords.add(record);
        }
    }

    public int nextNotifyId() {
        // Ids start at the callback's base and rise by one per call; for example, base 1000 gives
        // 1000, 1001, 1002. The offset is never reset here, so each posted notification gets a new
        // id instead of replacing an earlier one.
        return callback.getNotifyIdBase() + notifyOffset++;
    }

    /**
     * 显示普通通知栏
     */
    @SuppressWarnings("deprecation")
    void showNotification(Context context, NotifyPushInfo pushInfo) {
        try {
            int pendingIntentFlag = PushFilter.getPendingIntentFlags(pushInfo);

            String url = pushInfo.getUrl();
            int notifyId = nextNotifyId();
            Notification n = null;
            PendingIntent intent;
            int style = pushInfo.getStyle();
            // A positive style selects the callback's custom layout. Otherwise, Ice Cream Sandwich
            // and newer non-legacy devices get a notification built by PushFilter, and the rest
            // get a bare Notification with the callback's RemoteViews.
            if (style > 0) {
                // 自定义通知栏
                n = new Notification();
                n.icon = callback.getNotifyIcon();
                n.tickerText = pushInfo.getTitle();

                n.contentView = callback.createCustomContentView(
                        pushInfo, style, notifyId);

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && !DeviceUtils.isLegacyNotificationDevice()) {
                n = PushFilter.buildNotification(callback, context, pushInfo);
            } else {
                // 一般的通知栏，用RemoteView
                n = new Notification();
                n.icon = callback.getNotifyIcon();
                n.tickerText = pushInfo.getTitle();
                n.contentView = callback.createContentView(pushInfo);
            }

            // Only the PushFilter branch can yield null. In that case nothing is posted and no key
            // is recorded, although the id counter has already advanced.
            if (n == null) {
                return;
            }
            // Chooses the tap target. An icon push whose desktop icon is hidden opens the icon
            // intent. Otherwise an upgrade push opens the upgrade intent, and any other push opens
            // the redirect intent. For example, a NotifyIconPushInfo with isIconVisible() false
            // gets the icon intent, while one with it true falls through to the upgrade or
            // redirect checks. An empty url leaves the notification with no tap action.
            if (url.length() > 0) {
                if (!(pushInfo instanceof NotifyIconPushInfo)
                        || (pushInfo instanceof NotifyIconPushInfo && ((NotifyIconPushInfo) pushInfo)
                        .isIconVisible())) {
                    intent = null;
                } else {
                    intent = PendingIntent
                            .getActivity(
                                    context,
                                    requestCode++,
                                    PushMsgRedirectActivity.createIconIntent(
                                            context, (NotifyIconPushInfo) pushInfo),
                                    pendingIntentFlag);
                }

                // 升级推送
                if (intent == null && pushInfo instanceof UpgradePushInfo) {
                    intent = PendingIntent
                            .getActivity(context, requestCode++, PushMsgRedirectActivity.createUpgradeIntent(context, url, pushInfo.getType(), pushInfo.getOpenType(), pushInfo.sourceId, pushInfo.getTitle()), pendingIntentFlag);
                }
                // 其余推送跳转
                if (intent == null) {
                    intent = PendingIntent
                            .getActivity(context, requestCode++, PushMsgRedirectActivity.createRedirectIntent(context, url, pushInfo.getType(), pushInfo.getOpenType(), pushInfo.sourceId, pushInfo.getTitle()), pendingIntentFlag);
                }
            } else {
                intent = null;
            }

            n.contentIntent = intent;
            n.flags = PushFilter.getNotificationFlags(pushInfo);

            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(notifyId, n);

            callback.onPushShown(pushInfo.getType() + "");

            // Only pushes with a notify key are recorded, mapping the key to the id just posted so
            // getNotifyIdByKey can find it later. A repeated key overwrites the earlier id.
            if (!TextUtils.isEmpty(pushInfo.getNotifyKey()))
                notifyIds.put(pushInfo.getNotifyKey(), notifyId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示带大图的通知栏
     */
    void showBigPicNotification(Context context, NotifyBigPicPushInfo pushInfo) {
        try {
            String path = pushInfo.getBigPicPath();
            Bitmap pic = null;
            // Falls back to the plain notification when there is no picture path or the file
            // cannot be decoded. The fallback draws its own id, because nextNotifyId is only
            // called after this check.
            if (!StringUtil.isAnyEmpty(path)) {
                pic = BitmapFactory.decodeFile(path);
            }

            if (pic == null) {
                showNotification(context, pushInfo);
                return;
            }
            Notification n = null;

            int style = pushInfo.getStyle();
            int notifyId = nextNotifyId();
            // A positive style builds the callback's custom big-picture layout, which is given the
            // id. Otherwise PushFilter builds the standard big-picture notification.
            if (style > 0) {
                // 自定义通知栏
                n = PushFilter.buildCustomBigPicNotification(callback, context, pushInfo, pic, style, notifyId);
            } else {
                n = PushFilter.buildBigPicNotification(callback, context, pushInfo, pic);
            }

            if (n == null) {
                return;
            }

            n.flags = PushFilter.getNotificationFlags(pushInfo);
            // 如果需要重定向至url
            int pendingIntentFlag = PushFilter.getPendingIntentFlags(pushInfo);

            String url = pushInfo.getUrl();
            // Unlike showNotification, only the redirect intent is used here, and an empty url
            // leaves the notification without a tap action.
            if (url.length() > 0) {
                n.contentIntent = PendingIntent
                        .getActivity(context, requestCode++, PushMsgRedirectActivity.createRedirectIntent(context, pushInfo.getUrl(), pushInfo.getType(), pushInfo.getOpenType(), pushInfo.sourceId, pushInfo.getTitle()), pendingIntentFlag);
            }

            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(notifyId, n);

            callback.onPushShown(pushInfo.getType() + "");
            if (!TextUtils.isEmpty(pushInfo.getNotifyKey()))
                notifyIds.put(pushInfo.getNotifyKey(), notifyId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getNotifyIdByKey(String key) {
        // Returns 0 for a null, empty or unrecorded key.
        if (!TextUtils.isEmpty(key) && notifyIds.containsKey(key))
            return (Integer) notifyIds.get(key);
        return 0;
    }

    /**
     * 显示气泡式推送信息
     */
    void showBubbleList(List pushInfos) {
        if (pushInfos == null || pushInfos.size() == 0)
            return;

        try {
            // Popups are shown only while a base launcher exists. Otherwise the whole list is
            // dropped without any reports.
            if (LauncherApp.getBaseLauncher() != null) {
                // Each popup is reported as shown, displayed by the callback and counted in popup
                // analytics before the bubble step.
                for (PopupPushInfo info : (List<PopupPushInfo>) pushInfos) {
                    callback.onPushShown(info.getType() + "");
                    callback.showPopup(info);
                    submitPopupShow(info.getType(), info.sourceId, info.submitEcShowUrl);
                }

                ScreenViewGroup dock = LauncherApp.getBaseLauncher().getScreenViewGroup();
                // The bubble step runs on the dock's queue two seconds later; see BubbleShowTask.
                if (dock != null)
                    dock.postDelayed(new BubbleShowTask(this, pushInfos, dock), 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示通知栏推送消息
     */
    void showNotifyList(List pushInfos) {
        if (pushInfos == null || pushInfos.size() == 0)
            return;
        try {
            // Each push is processed in its own task through TaskUtils instead of on the poll
            // thread.
            for (NotifyPushInfo info : (List<NotifyPushInfo>) pushInfos) {
                TaskUtils.execute(new PushActionTask(this, info));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 升级版本推送信息
     */
    void showUpgradeList(List<UpgradePushInfo> pushInfos) {
        if (pushInfos == null || pushInfos.size() == 0)
            return;
        try {
            for (UpgradePushInfo info : pushInfos) {
                TaskUtils.execute(new UpgradePushTask(this, info));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告推送信息
     */
    final void showAdList(List<AdPushInfo> pushInfos) {
        if (pushInfos == null || pushInfos.size() == 0)
            return;
        try {
            for (AdPushInfo info : pushInfos) {
                TaskUtils.execute(new AdPushTask(this, info));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void showIconList(List iconPushes) {
        if (iconPushes == null || iconPushes.size() == 0)
            return;
        try {
            for (NotifyIconPushInfo info : (List<NotifyIconPushInfo>) iconPushes) {
                // Pushes with an empty icon title are skipped entirely.
                if (!StringUtil.isEmpty(info.getIconTitle()))
                    TaskUtils.execute(new NotifyIconTask(this, info));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送消息给处理器显示通知，并提交展示统计
     */
    void handlePushInfo(NotifyPushInfo data) {
        // The push is displayed later by PushHandler, but its show analytics are submitted at
        // once, before the notification is actually posted.
        Message msg = new Message();
        msg.obj = data;
        messageHandler.sendMessage(msg);
        // 统计
        submitShowAnalytics(data);
    }

    public void submitShowAnalytics(NotifyPushInfo pushInfo) {
        try {
            logDebug("xxcvcvcvcvc", "submitShowNotificationCVAndECUrl id:" + pushInfo.getType()
                    + " sourceID:" + pushInfo.sourceId + " submitECShowUrl:" + pushInfo.submitEcShowUrl);
            Context context = LauncherApp.getApplicationContext();
            int sourceId = pushInfo.sourceId;
            // The show event sits between page start and page end events that use the same page
            // code. The EC show url is reported only when the push's submitEcShowUrl flag is set.
            BussinessAnalytics.submitPageStartEvent(context, 96010110);
            BussinessAnalytics.submitShowEvent(context,
                    96010110, 0, pushInfo.getType(),
                    1, sourceId);
            if (pushInfo.submitEcShowUrl) {
                AdUrlReporter.submitEcShowUrl(context, 5, sourceId);
            }
            BussinessAnalytics.submitPageEndEvent(context, 96010110);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void submitClickAnalytics(int uid, int sourceId) {
        // Unlike the show reports, this method has no catch, so any exception from analytics
        // reaches the caller.
        logDebug("xxcvcvcvcvc", "submitClickNotificationCV id:" + uid + ":" + sourceId);
        Context context = LauncherApp.getApplicationContext();
        BussinessAnalytics.submitPageStartEvent(context,
                96010110);
        BussinessAnalytics.submitClickEvent(context,
                96010110, 0, uid,
                1, sourceId);
        BussinessAnalytics.submitPageEndEvent(context,
                96010110);
    }

    /**
     * Follows the same pattern as submitShowAnalytics, with the icon page code and EC url type.
     * NotifyIconTask calls it for kind-2 icon pushes.
     */
    public void submitIconShowAnalytics(int iconType, int sourceId, boolean haveShowEcUrl) {
        try {
            logDebug("xxcvcvcvcvc", "submitShowIconCVAndECUrl:" + iconType + ":" + sourceId + ":"
                    + haveShowEcUrl);
            Context context = LauncherApp.getApplicationContext();
            BussinessAnalytics.submitPageStartEvent(context,
                    96010112);
            BussinessAnalytics.submitShowEvent(context,
                    96010112, 0, iconType,
                    1, sourceId);
            if (haveShowEcUrl) {
                AdUrlReporter.submitEcShowUrl(context, 6, sourceId);
            }
            BussinessAnalytics.submitPageEndEvent(context,
                    96010112);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void submitIconClick(String iconClass) {
        try {
            // The icon type is parsed from iconClass as a string and then converted with
            // Integer.valueOf. A non-numeric type throws NumberFormatException, and the catch
            // skips the report.
            String iconType = PushFilter.parseIconType(iconClass);
            int sourceId = PushFilter.parseSourceId(iconClass);
            logDebug("xxcvcvcvcvc", "submitClickIconCV:" + iconType + " sourceId:" + sourceId);
            Context context = LauncherApp.getApplicationContext();
            BussinessAnalytics.submitPageStartEvent(context,
                    96010112);
            BussinessAnalytics.submitClickEvent(context,
                    96010112, 0, Integer
                            .valueOf(iconType), 1, sourceId);
            BussinessAnalytics.submitPageEndEvent(context,
                    96010112);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports one popup show; showBubbleList calls it for each popup it displays.
     */
    public void submitPopupShow(int id, int sourceId, boolean haveShowEcUrl) {
        try {
            logDebug("xxxcvcvcvcvc", "submitPopupShowCVAndECUrl id:" + id + " sourceId:" + sourceId
                    + " submitECShowUrl:" + haveShowEcUrl);
            Context context = LauncherApp.getApplicationContext();
            BussinessAnalytics.submitPageStartEvent(context,
                    96010111);
            BussinessAnalytics.submitShowEvent(context,
                    96010111, 0, id,
                    1, sourceId);
            if (haveShowEcUrl) {
                AdUrlReporter.submitEcShowUrl(context, 7, sourceId);
            }
            BussinessAnalytics.submitPageEndEvent(context,
                    96010111);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like submitClickAnalytics, this has no catch.
     */
    public void submitPopupClick(int id, int sourceId) {
        logDebug("xxxcvcvcvcvc", "submitPopupClickCV id:" + id + " sourceId:" + sourceId);
        Context context = LauncherApp.getApplicationContext();
        BussinessAnalytics.submitPageStartEvent(context,
                96010111);
        BussinessAnalytics.submitClickEvent(context,
                96010111, 0, id,
                1, sourceId);
        BussinessAnalytics.submitPageEndEvent(context,
                96010111);
    }

    private void logDebug(String tag, String message) {
        // Logs at error level only while debugEnabled is true, and it starts out false.
        if (debugEnabled) {
            Log.e(tag, message);
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public void addIconPush(NotifyIconPushInfo info) {
        // Loads the stored unread icon pushes first when the list is null, so the new entry is
        // appended to them instead of to an empty list.
        if (iconPushes == null)
            iconPushes = PushDataManager.getUnreadIconPushes();
        iconPushes.add(info);
    }

    /**
     * iconType must be a numeric type greater than 0; non-numeric input is caught. Only the first
     * matching entry is marked read and has its view removed. The entry itself stays in
     * iconPushes.
     */
    public void removeIconView(String iconType, View view) {
        try {
            // For example, iconType "3" matches the first entry whose getType() is 3. That type is
            // marked read in PushDataManager, and the view is detached from its parent if it has
            // one.
            int type = Integer.valueOf(iconType);
            if (iconPushes == null || iconPushes.size() == 0
                    || type <= 0 || view == null) {
                return;
            }
            for (NotifyIconPushInfo info : (List<NotifyIconPushInfo>) iconPushes) {
                if (info.getType() == type) {
                    PushDataManager.markAsRead(type);
                    if (view != null && view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    final void postBubbleRefresh() {
        // Expects a base launcher to exist. The refresh is posted to the dock only while the dock
        // is on screen.
        ScreenViewGroup dock = LauncherApp.getBaseLauncher().getScreenViewGroup();
        if (dock != null && dock.isShown()) {
            dock.post(new BubbleRefreshTask(this));
        }
    }

    public void loadPendingPushes() {
        // Each loaded push is marked read by type, then passed to the callback's showPendingPush.
        pendingPushes = PushDataManager.getNotifyPushesPos8();
        if (pendingPushes == null || pendingPushes.size() == 0)
            return;
        for (NotifyPushInfo info : (List<NotifyPushInfo>) pendingPushes) {
            PushDataManager.markAsRead(info.getType());
            callback.showPendingPush(info);
        }
    }

    public void onIdle() {
    }

    private void loadIconPushes() {
        // Replaces any in-memory icon list with the stored unread pushes and re-adds an app icon
        // for each one.
        iconPushes = PushDataManager.getUnreadIconPushes();
        if (iconPushes == null || iconPushes.size() == 0)
            return;
        for (NotifyIconPushInfo info : (List<NotifyIconPushInfo>) iconPushes) {
            PushFilter.addAppIcon(info.getIconText(), info.getIconClass(), info.getIconAction(),
                    PushFilter.buildIconTag(info.getType(), info.sourceId, info.submitEcShowUrl));
        }
    }

    public void loadAllPushes() {
        // Icons are restored before pending pushes are shown.
        loadIconPushes();
        loadPendingPushes();
    }

    @Override
    public void onLauncherStart(Context context) {
        // Schedules polling at most once per manager. While LauncherApp.isOnScene() is true,
        // nothing happens and started stays false, so a later start can still schedule it.
        // Removing queued copies first leaves a single poll pending.
        if (!started && !LauncherApp.isOnScene()) {
            started = true;
            handler.removeCallbacks(pollTask);
            handler.post(pollTask);
        }
    }

    @Override
    public int getType() {
        return 0;
    }
}
