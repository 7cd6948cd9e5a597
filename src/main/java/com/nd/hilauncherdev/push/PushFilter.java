package com.nd.hilauncherdev.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.nd.hilauncherdev.datamodel.DataModel;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.app.LauncherApp;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.info.LauncherAppInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconView;
import com.nd.hilauncherdev.net.NetRequest;
import com.nd.hilauncherdev.push.model.NotifyBigPicPushInfo;
import com.nd.hilauncherdev.push.model.NotifyIconPushInfo;
import com.nd.hilauncherdev.push.model.NotifyPushInfo;
import com.supermobi.launcher.R;

import org.json.JSONObject;

import java.io.File;
import java.net.URISyntaxException;

/**
 * Helpers of the push machinery: the filter of pushes by target, the files of pushes (icons,
 * pictures) and the notifications built from them.
 */
public class PushFilter {

    private static SharedPreferences filters() {
        return LauncherApp.getApplicationContext().getSharedPreferences("push_filter", Context.MODE_PRIVATE);
    }

    /** A push is held back while a hint popup waits on its key (its target). */
    public static boolean isFiltered(String key) {
        return !TextUtils.isEmpty(key) && filters().contains(key);
    }

    /** Sets what waits on the target, or clears it (null). */
    public static void updateTarget(String target, String value) {
        if (value == null) {
            filters().edit().remove(target).apply();
        } else {
            filters().edit().putString(target, value).apply();
        }
    }

    /** A popup with a hint: it holds back later pushes of its filter key until its target is cleaned up. */
    public static void savePopupPush(String content, String pushKey, String filterKey, String target, String intent,
            int sourceId) {
        if (TextUtils.isEmpty(filterKey)) {
            return;
        }
        try {
            updateTarget(filterKey, new JSONObject().put("content", content).put("pushKey", pushKey)
                    .put("target", target).put("intent", intent).put("sourceId", sourceId).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Files of pushes, kept in the callback's cache folder.

    /** The local copy of the address (fetched once), or null. */
    static String loadFile(String dir, String address) {
        if (TextUtils.isEmpty(address) || dir == null) {
            return null;
        }
        File file = new File(dir, "push_" + Integer.toHexString(address.hashCode()));
        if (file.exists() || NetRequest.download(address, file)) {
            return file.getPath();
        }
        return null;
    }

    public static String loadNotifyIcon(BasePushNotification callback, NotifyPushInfo info) {
        return loadFile(callback.getCacheDirectory(), info.notifyIcon);
    }

    public static void preparePushInfo(BasePushNotification callback, NotifyPushInfo info) {
        info.setNotifyIconImage(loadNotifyIcon(callback, info));
    }

    public static void prepareBigPic(BasePushNotification callback, NotifyPushInfo info) {
        if (info instanceof NotifyBigPicPushInfo) {
            NotifyBigPicPushInfo pic = (NotifyBigPicPushInfo) info;
            pic.setBigPicPath(loadFile(callback.getCacheDirectory(), pic.getPicUrl()));
        }
    }

    public static String loadIcon(BasePushNotification callback, NotifyIconPushInfo info) {
        return loadFile(callback.getCacheDirectory(), info.getIconUrl());
    }

    public static void prepareIconPushInfo(BasePushNotification callback, NotifyIconPushInfo info) {
        info.setIconImage(loadIcon(callback, info));
    }

    // Icons of pushes on the desktop.

    /** An icon of the app that the action starts, with its own picture. */
    public static void addAppIcon(String text, String iconClass, String action, String tag) {
        addIcon(null, text, action, tag);
    }

    /** An icon with the push's picture (a local file) that starts the action. */
    public static void addPushIcon(String image, String text, String action, String tag) {
        addIcon(image, text, action, tag);
    }

    /** The icon goes to the first free cell of the desktop (a new page when all are full), on the main thread. */
    private static void addIcon(String image, String text, String action, String tag) {
        final Launcher launcher = DataModel.getLauncher();
        if (launcher == null) {
            return;
        }
        final LauncherAppInfo item = new LauncherAppInfo();
        item.container = ItemInfo.CONTAINER_DESKTOP;
        item.title = text;
        item.iconTag = tag;
        item.iconBitmap = image == null ? null : BitmapFactory.decodeFile(image);
        try {
            item.intent = TextUtils.isEmpty(action) ? null : Intent.parseUri(action, 0);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        launcher.handler.post(new Runnable() {
            @Override
            public void run() {
                ScreenViewGroup group = launcher.getScreenViewGroup();
                for (int s = 0; item.screen < 0; s++) {
                    CellLayout page = s < group.getScreenCount() ? group.getCellLayoutAt(s) : null;
                    for (int i = 0; item.screen < 0 && i < CellLayout.COLUMNS * CellLayout.ROWS; i++) {
                        if (page == null || page.getChildAtCell(i % CellLayout.COLUMNS, i / CellLayout.COLUMNS) == null) {
                            item.screen = s;
                            item.cellX = i % CellLayout.COLUMNS;
                            item.cellY = i / CellLayout.COLUMNS;
                        }
                    }
                }
                new ScreenViewAddTask(item, group).run();
            }
        });
    }

    /** Sets the message (a badge) of the desktop icons of the package; null or "" clears it. */
    public static void updateIconMessage(final String text, final String pkg, boolean show) {
        final Launcher launcher = DataModel.getLauncher();
        if (launcher == null || TextUtils.isEmpty(pkg)) {
            return;
        }
        launcher.handler.post(new Runnable() {
            @Override
            public void run() {
                ScreenViewGroup group = launcher.getScreenViewGroup();
                for (int s = 0; s < group.getScreenCount(); s++) {
                    CellLayout page = group.getCellLayoutAt(s);
                    for (int i = 0; i < page.getChildCount(); i++) {
                        View v = page.getChildAt(i);
                        Intent intent = v.getTag() instanceof LauncherAppInfo ? ((LauncherAppInfo) v.getTag()).intent : null;
                        String owner = intent == null ? null
                                : intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
                        if (v instanceof LauncherIconView && pkg.equals(owner)) {
                            ((LauncherIconView) v).setMessage(text);
                        }
                    }
                }
            }
        });
    }

    /** "type_sourceId_ec", read back by parseIconType and parseSourceId. */
    public static String buildIconTag(int type, int sourceId, boolean ec) {
        return type + "_" + sourceId + "_" + (ec ? 1 : 0);
    }

    public static String parseIconType(String tag) {
        return tag.split("_")[0];
    }

    public static int parseSourceId(String tag) {
        String[] parts = tag.split("_");
        return parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
    }

    // Notifications.

    public static int getPendingIntentFlags(NotifyPushInfo info) {
        return PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
    }

    /** A persistent push stays until it is opened; others leave on a tap. */
    public static int getNotificationFlags(NotifyPushInfo info) {
        return info.isPersist() ? Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR | Notification.FLAG_AUTO_CANCEL
                : Notification.FLAG_AUTO_CANCEL;
    }

    @SuppressWarnings("deprecation")
    private static Notification.Builder builder(BasePushNotification callback, Context context, NotifyPushInfo info) {
        Notification.Builder b = new Notification.Builder(context);
        b.setSmallIcon(callback.getNotifyIcon()).setTicker(info.getTitle()).setContentTitle(info.getTitle())
                .setContentText(info.getContent()).setWhen(System.currentTimeMillis());
        Bitmap icon = info.getIconPath() == null ? null : BitmapFactory.decodeFile(info.getIconPath());
        if (icon != null) {
            b.setLargeIcon(icon);
        }
        return b;
    }

    public static Notification buildNotification(BasePushNotification callback, Context context, NotifyPushInfo info) {
        return builder(callback, context, info).build();
    }

    public static Notification buildBigPicNotification(BasePushNotification callback, Context context,
            NotifyBigPicPushInfo info, Bitmap pic) {
        return builder(callback, context, info)
                .setStyle(new Notification.BigPictureStyle().bigPicture(pic).setSummaryText(info.getContent())).build();
    }

    /** The picture in the callback's view of the style; the view's buttons close this notifyId. */
    @SuppressWarnings("deprecation")
    public static Notification buildCustomBigPicNotification(BasePushNotification callback, Context context,
            NotifyBigPicPushInfo info, Bitmap pic, int style, int notifyId) {
        Notification n = builder(callback, context, info).build();
        n.bigContentView = callback.buildBigPicNotification(info, context, pic, style, notifyId);
        return n;
    }
}
