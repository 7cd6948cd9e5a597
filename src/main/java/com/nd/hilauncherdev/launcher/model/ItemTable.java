/*
 * ContentProvider over LauncherDatabase's favorites table. Every URI maps to that one table
 * whatever its path; query registers the cursor on the URI, and insert, delete and update notify
 * that URI afterwards, so open cursors and observers see each change.
 */
package com.nd.hilauncherdev.launcher.model;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.nd.hilauncherdev.launcher.app.LauncherApp;
import com.nd.hilauncherdev.launcher.core.db.LauncherDatabase;

/**
 * Provider of the favorites table, the items of the desktop. The intent column holds
 * Intent.toUri(0).
 */
public class ItemTable extends ContentProvider {

    public static final String AUTHORITY = LauncherApp.PKG_NAME + ".settings";

    private static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + LauncherDatabase.TABLE_FAVORITES);

    private LauncherDatabase database;

    public static Uri getContentUri() {
        return CONTENT_URI;
    }

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper opens the file lazily, so creating the helper here does no disk work
        // until the first query or write.
        database = LauncherDatabase.open(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = database.getReadableDatabase().query(LauncherDatabase.TABLE_FAVORITES, projection, selection,
                selectionArgs, null, null, sortOrder);
        // Ties the cursor to the URI so the notifyChange calls of the writers below reach its
        // observers.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + LauncherDatabase.TABLE_FAVORITES;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = database.insertOrThrow(LauncherDatabase.TABLE_FAVORITES, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        // The new row id is appended, e.g. id 12 gives .../favorites/12.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row, as SQLiteDatabase.delete does.
        int count = database.getWritableDatabase().delete(LauncherDatabase.TABLE_FAVORITES, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = database.getWritableDatabase().update(LauncherDatabase.TABLE_FAVORITES, values, selection,
                selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
