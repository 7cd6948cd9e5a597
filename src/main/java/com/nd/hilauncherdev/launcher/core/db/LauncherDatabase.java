/*
 * SQLiteOpenHelper for launcher.db: onCreate builds the favorites table whose columns ItemTable
 * serves and BaseLauncherModel reads back into ItemInfo fields. The execSQL, query and
 * insertOrThrow helpers each open the writable or readable database on every call.
 */
package com.nd.hilauncherdev.launcher.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The launcher's SQLite database; it holds the favorites table, and other parts add their own
 * tables with execSQL.
 */
public class LauncherDatabase extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "launcher.db";

    public static final String TABLE_FAVORITES = "favorites";

    private static final int DATABASE_VERSION = 1;

    public LauncherDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static LauncherDatabase open(Context context) {
        return new LauncherDatabase(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created, so a column added here reaches
        // existing installs only through onUpgrade after DATABASE_VERSION is raised.
        db.execSQL("CREATE TABLE " + TABLE_FAVORITES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " container INTEGER, screen INTEGER, cellX INTEGER, cellY INTEGER, spanX INTEGER,"
                + " spanY INTEGER, itemType INTEGER, title TEXT, intent TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void execSQL(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    public Cursor query(String sql) {
        // The caller must close the returned cursor.
        return getReadableDatabase().rawQuery(sql, null);
    }

    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
        // Throws SQLException on failure instead of returning -1.
        return getWritableDatabase().insertOrThrow(table, nullColumnHack, values);
    }
}
