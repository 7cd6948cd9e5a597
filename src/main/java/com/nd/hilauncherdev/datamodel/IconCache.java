package com.nd.hilauncherdev.datamodel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/** App icons as bitmaps, kept by the intent that starts the app. */
public class IconCache {

    final Context context;

    private final Map<String, Bitmap> icons = new HashMap<String, Bitmap>();

    IconCache(Context context) {
        this.context = context;
    }

    /** The icon of the activity the intent starts, or the system's default icon. */
    public synchronized Bitmap getIcon(Intent intent) {
        String key = intent.toUri(0);
        Bitmap icon = icons.get(key);
        if (icon == null) {
            Drawable d;
            try {
                d = context.getPackageManager().getActivityIcon(intent);
            } catch (Exception e) {
                d = context.getPackageManager().getDefaultActivityIcon();
            }
            int w = Math.max(1, d.getIntrinsicWidth());
            int h = Math.max(1, d.getIntrinsicHeight());
            icon = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            d.setBounds(0, 0, w, h);
            d.draw(new Canvas(icon));
            icons.put(key, icon);
        }
        return icon;
    }
}
