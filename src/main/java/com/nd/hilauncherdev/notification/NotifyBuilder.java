package com.nd.hilauncherdev.notification;

import android.app.Notification;
import android.content.Context;

import com.supermobi.launcher.R;

/** Builds the app's notifications. */
public class NotifyBuilder {

    private final Notification.Builder builder;

    public NotifyBuilder(Context context) {
        builder = new Notification.Builder(context);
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
