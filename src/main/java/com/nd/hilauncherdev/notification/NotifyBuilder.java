package com.nd.hilauncherdev.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.supermobi.launcher.R;

/** Builds the app's notifications; from Android 8 they go to the app's own channel. */
public class NotifyBuilder {

    static final String CHANNEL = "launcher";

    private final Notification.Builder builder;

    public NotifyBuilder(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.application_name),
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.logo_mini);
    }

    public NotifyBuilder setTitle(String title) {
        builder.setContentTitle(title);
        return this;
    }

    public NotifyBuilder setContent(String content) {
        builder.setContentText(content);
        return this;
    }

    public NotifyBuilder setWhen(long when) {
        builder.setWhen(when);
        return this;
    }

    public NotifyBuilder setPriority(int priority) {
        builder.setPriority(priority);
        return this;
    }

    public Notification build() {
        return builder.build();
    }
}
