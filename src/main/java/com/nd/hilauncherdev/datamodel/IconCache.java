/*
 * Caches app icons as bitmaps keyed by the intent's URI form. Each Drawable is drawn once into an
 * ARGB_8888 bitmap and the result is kept in a map.
 */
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

    /**
     * DataModel compares this with the current application context to decide whether to build a
     * new cache.
     */
    final Context context;

    private final Map<String, Bitmap> icons = new HashMap<String, Bitmap>();

    IconCache(Context context) {
        this.context = context;
    }

    /** The icon of the activity the intent starts, or the system's default icon. */
    public synchronized Bitmap getIcon(Intent intent) {
        // Intents with the same action, data, component and extras give equal keys.
        String key = intent.toUri(0);
        Bitmap icon = icons.get(key);
        if (icon == null) {
            Drawable drawable;
            try {
                drawable = context.getPackageManager().getActivityIcon(intent);
            } catch (Exception e) {
                drawable = context.getPackageManager().getDefaultActivityIcon();
            }
            // A drawable with no intrinsic size reports -1; max with 1 keeps createBitmap from
            // failing.
            int width = Math.max(1, drawable.getIntrinsicWidth());
            int height = Math.max(1, drawable.getIntrinsicHeight());
            icon = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(icon));
            icons.put(key, icon);
        }
        return icon;
    }
}
