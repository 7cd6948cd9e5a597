/*
 * Reads the desktop's rows through ItemTable's content URI and turns each into a LauncherAppInfo,
 * rebuilding its intent from the stored URI string. The query keeps only rows of the desktop
 * container; rows whose intent cannot be parsed are dropped, and the cursor is closed even when a
 * column lookup throws.
 */
package com.nd.hilauncherdev.launcher.model;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;

import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.info.LauncherAppInfo;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the desktop's items from the favorites table.
 */
public class BaseLauncherModel {

    public List<LauncherAppInfo> loadDesktopItems(ContentResolver resolver) {
        List<LauncherAppInfo> items = new ArrayList<LauncherAppInfo>();
        Cursor c = resolver.query(ItemTable.getContentUri(), null, "container=?",
                new String[] { String.valueOf(ItemInfo.CONTAINER_DESKTOP) }, null);
        // A null cursor gives an empty list rather than an exception.
        if (c == null) {
            return items;
        }
        try {
            while (c.moveToNext()) {
                LauncherAppInfo info = new LauncherAppInfo();
                info.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                info.container = ItemInfo.CONTAINER_DESKTOP;
                info.screen = c.getInt(c.getColumnIndexOrThrow("screen"));
                info.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
                info.cellY = c.getInt(c.getColumnIndexOrThrow("cellY"));
                // A stored span below 1, e.g. 0, becomes 1, so CellLayout never sizes an item to
                // zero cells.
                info.spanX = Math.max(1, c.getInt(c.getColumnIndexOrThrow("spanX")));
                info.spanY = Math.max(1, c.getInt(c.getColumnIndexOrThrow("spanY")));
                info.itemType = c.getInt(c.getColumnIndexOrThrow("itemType"));
                info.title = c.getString(c.getColumnIndexOrThrow("title"));
                String uri = c.getString(c.getColumnIndexOrThrow("intent"));
                try {
                    info.intent = uri == null ? null : Intent.parseUri(uri, 0);
                } catch (URISyntaxException e) {
                    // The row is skipped, not added with a null intent.
                    continue;
                }
                // Rows with no intent stay in the list with a null componentName.
                if (info.intent != null) {
                    info.componentName = info.intent.getComponent();
                }
                items.add(info);
            }
        } finally {
            c.close();
        }
        return items;
    }
}
