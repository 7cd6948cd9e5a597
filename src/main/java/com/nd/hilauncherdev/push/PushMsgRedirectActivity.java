/*
 * The static builders store a push's data under the EXTRA keys, and onCreate reads them back in a
 * fixed order: cancel the notification, report the click, then download or open, then finish. Taps
 * on notifications, on their buttons and on push icons all arrive here through these builders.
 */
package com.nd.hilauncherdev.push;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.hilauncherdev.push.model.NotifyIconPushInfo;

/**
 * Opens the target of a tapped push (an intent URI or a web address) and reports the click; an
 * upgrade push starts its download instead. An intent carrying a notify id cancels that
 * notification. Shows nothing itself.
 */
public class PushMsgRedirectActivity extends Activity {

    /**
     * These keys tie the builders to onCreate; a key changed in one place must change in the
     * other.
     */
    static final String EXTRA_URL = "url";
    static final String EXTRA_ID = "id";
    static final String EXTRA_OPEN_TYPE = "open_type";
    static final String EXTRA_SOURCE_ID = "source_id";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_UPGRADE = "upgrade";
    static final String EXTRA_NOTIFY_ID = "notify_id";
    static final String EXTRA_EXTRA = "extra";

    public static Intent createRedirectIntent(Context context, String url, int id, int openType, int sourceId,
            String title) {
        // The id is stored as a String so that onCreate reads it the same way as the ids that
        // createIntent stores.
        return new Intent(context, PushMsgRedirectActivity.class).putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_ID, String.valueOf(id)).putExtra(EXTRA_OPEN_TYPE, openType)
                .putExtra(EXTRA_SOURCE_ID, sourceId).putExtra(EXTRA_TITLE, title)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent createUpgradeIntent(Context context, String url, int id, int openType, int sourceId,
            String title) {
        // The upgrade flag sends onCreate to the download branch, which treats the address as a
        // download instead of parsing it as an intent URI.
        return createRedirectIntent(context, url, id, openType, sourceId, title).putExtra(EXTRA_UPGRADE, true);
    }

    public static Intent createIconIntent(Context context, NotifyIconPushInfo info) {
        // The icon's action becomes the address that onCreate parses and starts.
        return createRedirectIntent(context, info.getIconAction(), info.getId(), info.getOpenType(), info.sourceId,
                info.getTitle());
    }

    /** A button of a notification: opens the action and cancels the notification notifyId. */
    public static Intent createIntent(Context context, String action, String id, int notifyId, String extra) {
        // No source id or title is put here, so onCreate reads a source id of 0 for these taps.
        return new Intent(context, PushMsgRedirectActivity.class).putExtra(EXTRA_URL, action)
                .putExtra(EXTRA_ID, id).putExtra(EXTRA_NOTIFY_ID, notifyId).putExtra(EXTRA_EXTRA, extra)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        // The default 0 means intents without a notify id cancel nothing.
        int notifyId = in.getIntExtra(EXTRA_NOTIFY_ID, 0);
        if (notifyId != 0) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(notifyId);
        }
        String url = in.getStringExtra(EXTRA_URL);
        String id = in.getStringExtra(EXTRA_ID);
        String title = in.getStringExtra(EXTRA_TITLE);
        BasePushNotification callback = PushManager.getInstance().getCallback();
        try {
            // Intents without an id skip both the analytics and the report. For an id of "12_2"
            // the split gives "12" and the analytics get 12; a first part that is not a number
            // throws, and the catch below then skips opening the address as well.
            if (id != null) {
                // a button's id is "<push id>_<button>"
                PushManager.getInstance().submitClickAnalytics(Integer.parseInt(id.split("_")[0]),
                        in.getIntExtra(EXTRA_SOURCE_ID, 0));
                if (callback != null) {
                    // The callback gets the whole id, button suffix included.
                    callback.reportClick(id);
                }
            }
            if (in.getBooleanExtra(EXTRA_UPGRADE, false)) {
                if (callback != null) {
                    // The title serves as both of the first two arguments, and the version code
                    // comes from PushSettings.
                    callback.startDownload(title, title, "", url, "", PushSettings.getInstance(this).getVersionCode());
                }
            } else if (!TextUtils.isEmpty(url)) {
                // Flags 0 parse the address as an intent URI; a plain web address parses to an
                // ACTION_VIEW intent with that address as its data.
                startActivity(Intent.parseUri(url, 0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after every path, failures included, so this activity never stays open.
        finish();
    }
}
