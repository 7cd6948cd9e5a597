/*
 * Supplies the launcher's side of the push framework defined by BasePushNotification.
 * buildPushInfo posts a small JSON body with NetRequest and returns the server's JSON reply, while
 * the other overrides return fixed drawables, a cache directory and a max push count stored in
 * ConfigManager. createContentView, createCustomContentView and buildBigPicNotification build
 * RemoteViews according to a numeric style. Their clickable parts open PushMsgRedirectActivity
 * through PendingIntents keyed by notifyId. Shown and clicked events go to HiAnalytics, and
 * downloads and bubble views are passed to launcher helpers.
 */
package com.nd.hilauncherdev.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.RemoteViews;

import com.dalneno.android.launcher91.themeshop.uri.UriActions;
import com.nd.hilauncherdev.datamodel.DataModelConstants;
import com.nd.hilauncherdev.framework.view.bubble.LauncherBubbleView;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.config.ConfigManager;
import com.nd.hilauncherdev.kitset.util.AppConstants;
import com.nd.hilauncherdev.kitset.util.DeviceUtils;
import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.launcher.LauncherScreenUtils;
import com.nd.hilauncherdev.launcher.LauncherViewHelper;
import com.nd.hilauncherdev.launcher.app.LauncherApp;
import com.nd.hilauncherdev.net.NetRequest;
import com.nd.hilauncherdev.net.ServerResultHeader;
import com.nd.hilauncherdev.push.model.NotifyBigPicPushInfo;
import com.nd.hilauncherdev.push.model.NotifyPushInfo;
import com.nd.hilauncherdev.push.model.PopupPushInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.filetype.FileType;
import com.supermobi.launcher.R;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 推送功能提供服务类
 *
 */
public class PushNotificationProvider extends BasePushNotification {

    /* (non-Javadoc)
     * @see com.nd.hilauncherdev.push.BasePushNotification#getPushData()
     */
    @Override
    public String getPushData() {
        // Always uses the application context, so the result never depends on the caller's
        // context.
        return buildPushInfo(LauncherApp.getApplicationContext());
    }

    /**
     * 请求推送信息
     *
     */
    public String buildPushInfo(final Context context) {
        // A null context gives the same empty string as a failed request, so callers can treat ""
        // as "no push data".
        if (context == null) return "";
        // In a debuggable build, if debug_push.txt exists at the root of external storage, its
        // contents are returned instead of asking the server, so test payloads can be fed in by
        // hand.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            String logsPath = Environment.getExternalStorageDirectory() + "/debug_push.txt";
            File logFile = new File(logsPath);
            if (logFile != null && logFile.exists()) {
                return FileUtils.readFile(logsPath);
            }
        }

        // Starts empty so that a failed JSON build never sends a partial body; the catch below
        // returns "" before any request is made.
        String pushInfoStr = "";
        try {
            // The body names the app version, the channel type and the package name, for example
            // {"ver":"1.0","ChannelType":...,"Identifier":"<package>"}.
            JSONObject paramsJSON = new JSONObject();
            paramsJSON.put("ver", DeviceUtils.getVersionName(context));
            paramsJSON.put("ChannelType", AppConstants.CHANNEL_TYPE);
            paramsJSON.put("Identifier", context.getPackageName());
            pushInfoStr = paramsJSON.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        final HashMap<String, String> presetParams = new HashMap<String, String>();
        // Headers are computed from the same body string that is sent, so the body must be final
        // before this call.
        NetRequest.addHeaders(presetParams, context.getApplicationContext(), pushInfoStr);
        NetRequest r = new NetRequest("https://push-server.example/action.ashx/otheraction/9003");
        // The reply JSON is returned only when a header came back and reports success; a null
        // header or a failed status falls through to "".
        ServerResultHeader header = r.request(presetParams, pushInfoStr);
        if (header != null && header.isRequestOK()) {
            return header.getResponseJson();
        }
        return "";
    }

    /* (non-Javadoc)
     * @see com.nd.hilauncherdev.push.BasePushNotification#getCacheDirectory()
     */
    @Override
    public String getCacheDirectory() {
        return DataModelConstants.CACHES_HOME_MARKET;
    }

    /* (non-Javadoc)
     * @see com.nd.hilauncherdev.push.BasePushNotification#getMaxPushCount()
     */
    @Override
    public int getMaxPushCount() {
        // 最多推送消息条数
        return ConfigManager.getInstance().getMaxPushCount();
    }

    /* (non-Javadoc)
     * @see com.nd.hilauncherdev.push.BasePushNotification#setMaxPushCount(int)
     */
    @Override
    public void setMaxPushCount(int count) {
        // 记录最多推送消息
        ConfigManager.getInstance().setMaxPushCount(count);
    }

    /* (non-Javadoc)
     * @see com.nd.hilauncherdev.push.BasePushNotification#getNotifyIcon()
     */
    @Override
    public int getNotifyIcon() {
        // The same small logo is used both here and as the large icon below.
        return R.drawable.logo_mini;
    }

    /* (non-Javadoc)
     * @see com.nd.hilauncherdev.push.BasePushNotification#getLargeIconRes()
     */
    @Override
    public int getLargeIconRes() {
        return R.drawable.logo_mini;
    }

    /* (non-Javadoc)
     * @see com.nd.hilauncherdev.push.BasePushNotification#getButton2Res()
     */
    @Override
    public int getButton2Res() {
        return R.drawable.launcher_notify_btn2;
    }

    /* (non-Javadoc)
     * @see com.nd.hilauncherdev.push.BasePushNotification#getButton1Res()
     */
    @Override
    public int getButton1Res() {
        return R.drawable.launcher_notify_btn1;
    }

    /* (non-Javadoc)
     * @see com.nd.hilauncherdev.push.BasePushNotification#createContentView(com.nd.hilauncherdev.push.model.NotifyPushInfo)
     */
    @Override
    public RemoteViews createContentView(NotifyPushInfo info) {
        Context context = LauncherApp.getApplicationContext();
        // Builds the style 1 layout: title, icon and content text, with no click target of its
        // own.
        RemoteViews notificationView = new RemoteViews(context.getPackageName(),
                R.layout.push_notification_view_1);
        notificationView.setTextViewText(R.id.title, info.getTitle());
        // A non-empty icon path is decoded from disk; otherwise the large-icon drawable is used,
        // which must be a BitmapDrawable for the cast to succeed.
        if (!StringUtil.isEmpty(info.getIconPath())) {
            notificationView.setImageViewBitmap(R.id.item_icon,
                    BitmapFactory.decodeFile(info.getIconPath()));
        } else {
            notificationView.setImageViewBitmap(R.id.item_icon,
                    ((BitmapDrawable) context.getResources().getDrawable(getLargeIconRes())).getBitmap());
        }
        notificationView.setTextViewText(R.id.content, info.getContent());
        return notificationView;
    }

    /* (non-Javadoc)
     * @see com.nd.hilauncherdev.push.BasePushNotification#createCustomContentView(com.nd.hilauncherdev.push.model.NotifyPushInfo, int, int)
     */
    @Override
    public RemoteViews createCustomContentView(NotifyPushInfo info, int style, int notifyId) {
        Context context = LauncherApp.getApplicationContext();
        RemoteViews notificationView = null;
        // Only styles 1 and 2 are handled; any other value returns null.
        switch (style) {
            case 1: // style 1
                // Style 1 is exactly the plain content view.
                notificationView = createContentView(info);
                break;
            case 2: // style 2
                notificationView = new RemoteViews(context.getPackageName(),
                        R.layout.push_notification_view_2);
                notificationView.setTextViewText(R.id.title, info.getTitle());
                if (!StringUtil.isEmpty(info.getIconPath())) {
                    notificationView.setImageViewBitmap(R.id.item_icon,
                            BitmapFactory.decodeFile(info.getIconPath()));
                } else {
                    notificationView.setImageViewBitmap(R.id.item_icon,
                            ((BitmapDrawable) context.getResources().getDrawable(getLargeIconRes())).getBitmap());
                }
                notificationView.setTextViewText(R.id.content, info.getContent());
                // The redirect intent carries the push URL, the push id as a string, the
                // notification id and the extra data, so the activity can act on and report the
                // click.
                Intent intent = PushMsgRedirectActivity.createIntent(context, info.getUrl(), info.getId() + "", notifyId, info.extra);
                // The request code is notifyId * 10 + 1, so each notification gets its own
                // PendingIntent; for example, notifyId 7 gives 71.
                notificationView.setOnClickPendingIntent(R.id.button_icon,
                        PendingIntent.getActivity(context, notifyId * 10 + 1, intent, PushFilter.getPendingIntentFlags(info)));
                break;
            default:
        }
        return notificationView;
    }

    /* (non-Javadoc)
     * @see com.nd.hilauncherdev.push.BasePushNotification#buildBigPicNotification(com.nd.hilauncherdev.push.model.NotifyBigPicPushInfo, android.content.Context, android.graphics.Bitmap, int, int)
     */
    @Override
    public RemoteViews buildBigPicNotification(NotifyBigPicPushInfo info, Context context,
                                               Bitmap pic, int style, int notifyId) {
        RemoteViews notificationView = null;
        // Styles 1 to 5 choose one of five big-picture layouts; any other style returns null.
        switch (style) {
            case 1: // style 1
                notificationView = new RemoteViews(context.getPackageName(),
                        R.layout.push_big_notification_view_1);
                // Style 1 shows only the picture and has no buttons or text.
                notificationView.setImageViewBitmap(R.id.big_pic, pic);
                break;
            case 2: // style 2
                // In styles 2, 4 and 5, an exception is logged and the method returns whatever
                // view had been built by then, or null if creating the RemoteViews itself failed.
                try {
                    notificationView = new RemoteViews(context.getPackageName(),
                            R.layout.push_big_notification_view_2);
                    notificationView.setImageViewBitmap(R.id.big_pic, pic);
                    bindButtons(notificationView, context, info, notifyId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3: // style 3
                notificationView = new RemoteViews(context.getPackageName(),
                        R.layout.push_big_notification_view_3);
                notificationView.setImageViewBitmap(R.id.big_pic, pic);
                notificationView.setTextViewText(R.id.title_text, info.getTitle());
                break;
            case 4: // style 4
                try {
                    notificationView = new RemoteViews(context.getPackageName(),
                            R.layout.push_big_notification_view_4);
                    // The icon is decoded straight from info.getIconPath().
                    notificationView.setImageViewBitmap(R.id.item_icon,
                            BitmapFactory.decodeFile(info.getIconPath()));
                    notificationView.setImageViewBitmap(R.id.big_pic, pic);
                    notificationView.setTextViewText(R.id.title_text, info.getTitle());
                    bindButtons(notificationView, context, info, notifyId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5: // style 5
                try {
                    notificationView = new RemoteViews(context.getPackageName(),
                            R.layout.push_big_notification_view_5);
                    notificationView.setImageViewBitmap(R.id.item_icon,
                            BitmapFactory.decodeFile(info.getIconPath()));
                    String titleStr = info.getTitle();
                    // The title is split at its first "|": "News|Updated now" shows "News" as the
                    // title and "Updated now" as the update time.
                    if (titleStr.contains("|")) {
                        int index = titleStr.indexOf("|");
                        notificationView.setTextViewText(R.id.title_text, titleStr.substring(0, index));
                        notificationView.setTextViewText(R.id.update_time_text, titleStr.substring(index + 1));
                    } else {
                        notificationView.setTextViewText(R.id.title_text, titleStr);
                        // With no "|" in the title, the whole string is the title and the
                        // update-time field is removed from the layout.
                        notificationView.setViewVisibility(R.id.update_time_text, View.GONE);
                    }
                    String contentStr = info.getContent();
                    // Every "|" in the content becomes a line break, so "a|b" is shown as two
                    // lines.
                    contentStr = contentStr.replace("|", "\n");
                    notificationView.setTextViewText(R.id.content_text, contentStr);
                    bindButtons(notificationView, context, info, notifyId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
        }
        return notificationView;
    }

    /**
     * Each button is shown only when both its text and its action are non-empty. A hidden button 1
     * is GONE, which gives up its space; a hidden button 2 is INVISIBLE, which keeps its space in
     * the layout.
     */
    private void bindButtons(RemoteViews notificationView, Context context,
                             NotifyBigPicPushInfo info, int notifyId) {
        if (!StringUtil.isEmpty(info.getButton1Text()) && !StringUtil.isEmpty(info.getButton1Action())) {
            notificationView.setTextViewText(R.id.button_1_text, info.getButton1Text());
            // The id passed on gets the suffix "_1" so the redirect can tell which button was
            // pressed.
            Intent intent1 = PushMsgRedirectActivity.createIntent(context, info.getButton1Action(), info.getId() + "_1", notifyId, info.extra);
            // Request codes notifyId * 10 + 1 and notifyId * 10 + 2 keep the two buttons'
            // PendingIntents apart; for example, notifyId 3 gives 31 and 32.
            notificationView.setOnClickPendingIntent(R.id.button_1,
                    PendingIntent.getActivity(context, notifyId * 10 + 1, intent1, PushFilter.getPendingIntentFlags(info)));
        } else {
            notificationView.setViewVisibility(R.id.button_1, View.GONE);
        }
        if (!StringUtil.isEmpty(info.getButton2Text()) && !StringUtil.isEmpty(info.getButton2Action())) {
            notificationView.setTextViewText(R.id.button_2_text, info.getButton2Text());
            Intent intent2 = PushMsgRedirectActivity.createIntent(context, info.getButton2Action(), info.getId() + "_2", notifyId, info.extra);
            notificationView.setOnClickPendingIntent(R.id.button_2,
                    PendingIntent.getActivity(context, notifyId * 10 + 2, intent2, PushFilter.getPendingIntentFlags(info)));
        } else {
            notificationView.setViewVisibility(R.id.button_2, View.INVISIBLE);
        }
    }

    /* (non-Javadoc)
     * @see com.nd.hilauncherdev.push.BasePushNotification#showPopup(com.nd.hilauncherdev.push.model.PopupPushInfo)
     */
    @Override
    public void showPopup(PopupPushInfo info) {
    }

    /* (non-Javadoc)
     * @see com.nd.hilauncherdev.push.BasePushNotification#onPushShown(java.lang.String)
     */
    @Override
    public void onPushShown(String eventId) {
        // The event value adds the current network state, so event id "42" is sent as "42_net"
        // when online and "42_no_net" otherwise.
        final String eventFlag = eventId + (DeviceUtils.isNetworkAvailable(LauncherApp.getApplicationContext()) ? "_net" : "_no_net");
        HiAnalytics.submitEvent(LauncherApp.getApplicationContext(), 69210515, eventFlag);
    }

    /* (non-Javadoc)
     * @see com.nd.hilauncherdev.push.BasePushNotification#reportClick(java.lang.String)
     */
    @Override
    public void reportClick(String eventId) {
        final String eventFlag = eventId + (DeviceUtils.isNetworkAvailable(LauncherApp.getApplicationContext()) ? "_net" : "_no_net");
        // Same suffix rule as onPushShown, but submitted under a different analytics event id, so
        // clicks are counted apart from impressions.
        HiAnalytics.submitEvent(LauncherApp.getApplicationContext(), 69210516, eventFlag);
    }

    /* (non-Javadoc)
     * @see com.nd.hilauncherdev.push.BasePushNotification#getScreenSize()
     */
    @Override
    public int[] getScreenSize() {
        return LauncherScreenUtils.getScreenSize();
    }

    /* (non-Javadoc)
     * @see com.nd.hilauncherdev.push.BasePushNotification#startDownload(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, int)
     */
    @Override
    public void startDownload(String name, String desc, String iconUrl, String url, String md5, int versionCode) {
        // The download is queued as an APK file type into the launcher's WIFI_DOWNLOAD_PATH, with
        // the md5 and version code passed along.
        UriActions.downloadManagerAction(FileType.FILE_APK.getId(), url, name,
                LauncherApp.WIFI_DOWNLOAD_PATH, desc, md5, iconUrl, versionCode);
    }


    /* (non-Javadoc)
     * @see com.nd.hilauncherdev.push.BasePushNotification#createBubbleView(java.lang.String, int, android.view.View)
     */
    @Override
    public LauncherBubbleView createBubbleView(String content, int x, View view) {
        return LauncherViewHelper.createBubbleView(content, x, view);
    }

}
