package com.nd.hilauncherdev.framework;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;

import com.nd.hilauncherdev.kitset.config.ConfigManager;
import com.supermobi.launcher.R;

/**
 * The clean push: a notification that offers to free memory; a tap opens the one-tap clean screen.
 */
public class CleanPushHelper {

    public static final int NOTIFY_ID = 0x7c1ea;

    static final String CLEAN_SCREEN = "com.nd.hilauncherdev.widget.cleaner.CleanMemoryForThirdLauncherActivity";

    /** Shows the clean push and records when it showed. */
    @SuppressWarnings("deprecation")
    public static void showCleanPush(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        // The clean screen shows its panel where it was started from: here the whole screen.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Intent clean = new Intent().setClassName(context, CLEAN_SCREEN).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        clean.setSourceBounds(new Rect(0, 0, dm.widthPixels, dm.heightPixels));
        int flags = PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        builder.setSmallIcon(R.drawable.logo_mini).setContentTitle(context.getString(R.string.desk_clean_push_title))
                .setContentText(context.getString(R.string.desk_clean_push_text)).setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, NOTIFY_ID, clean, flags));
        nm.notify(NOTIFY_ID, builder.build());
        ConfigManager.getInstance().setLastCleanPushTime(System.currentTimeMillis());
    }
}
