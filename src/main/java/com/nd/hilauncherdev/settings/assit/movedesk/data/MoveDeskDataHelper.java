package com.nd.hilauncherdev.settings.assit.movedesk.data;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.nd.hilauncherdev.launcher.core.db.LauncherDatabase;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.model.ItemTable;
import com.nd.hilauncherdev.settings.assit.movedesk.CellInfo;
import com.nd.hilauncherdev.settings.assit.movedesk.HomeItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads another home app's desktop from its favorites provider and writes it into this launcher's
 * favorites table (ItemTable).
 */
public class MoveDeskDataHelper {

    private static final String TAG = "MoveDesk";

    /** The copy of the favorites table that a move keeps when the user asks for a backup. */
    public static final String TABLE_BACKUP = "favorites_backup";

    /** Where a home app keeps its desktop: content://PACKAGE.settings/favorites, as this launcher does. */
    public static Uri getFavoritesUri(String packageName) {
        return Uri.parse("content://" + packageName + ".settings/" + LauncherDatabase.TABLE_FAVORITES);
    }

    /** The installed home apps, this one left out, whose desktop holds items to bring in. */
    public static List<HomeItem> findHomes(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        List<HomeItem> homes = new ArrayList<HomeItem>();
        Set<String> seen = new HashSet<String>();
        for (ResolveInfo info : pm.queryIntentActivities(home, 0)) {
            String pkg = info.activityInfo.packageName;
            if (pkg.equals(context.getPackageName()) || !seen.add(pkg) || readDesktop(context, pkg).isEmpty()) {
                continue;
            }
            homes.add(new HomeItem(pkg, info.loadLabel(pm), info.loadIcon(pm)));
        }
        return homes;
    }

    /**
     * The desktop items of that app: apps and shortcuts with an intent, and widgets with a provider.
     * None when the app has no such provider or refuses the read.
     */
    public static List<CellInfo> readDesktop(Context context, String packageName) {
        List<CellInfo> cells = new ArrayList<CellInfo>();
        Cursor c = null;
        try {
            c = context.getContentResolver().query(getFavoritesUri(packageName), null, null, null, null);
            while (c != null && c.moveToNext()) {
                if (getInt(c, "container", ItemInfo.CONTAINER_DESKTOP) != ItemInfo.CONTAINER_DESKTOP) {
                    continue;
                }
                CellInfo cell = new CellInfo();
                cell.screen = getInt(c, "screen", 0);
                cell.cellX = getInt(c, "cellX", 0);
                cell.cellY = getInt(c, "cellY", 0);
                cell.spanX = Math.max(1, getInt(c, "spanX", 1));
                cell.spanY = Math.max(1, getInt(c, "spanY", 1));
                cell.itemType = getInt(c, "itemType", 0);
                cell.title = getString(c, "title");
                cell.intent = getString(c, "intent");
                cell.appWidgetProvider = getString(c, "appWidgetProvider");
                boolean widget = cell.itemType == CellInfo.ITEM_TYPE_APPWIDGET;
                if (widget ? cell.appWidgetProvider != null
                        && ComponentName.unflattenFromString(cell.appWidgetProvider) != null : cell.intent != null) {
                    cells.add(cell);
                }
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot read the desktop of " + packageName, e);
            cells.clear();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return cells;
    }

    /** Puts the cells on this launcher's desktop in place of its items; a backup first copies the whole table. */
    public static boolean writeDesktop(Context context, List<CellInfo> cells, boolean backup) {
        try {
            if (backup) {
                LauncherDatabase db = LauncherDatabase.open(context);
                try {
                    db.execSQL("DROP TABLE IF EXISTS " + TABLE_BACKUP);
                    db.execSQL("CREATE TABLE " + TABLE_BACKUP + " AS SELECT * FROM " + LauncherDatabase.TABLE_FAVORITES);
                } finally {
                    db.close();
                }
            }
            ContentResolver resolver = context.getContentResolver();
            resolver.delete(ItemTable.getContentUri(), "container=?",
                    new String[] { String.valueOf(ItemInfo.CONTAINER_DESKTOP) });
            for (CellInfo cell : cells) {
                ContentValues v = new ContentValues();
                v.put("container", ItemInfo.CONTAINER_DESKTOP);
                v.put("screen", cell.screen);
                v.put("cellX", cell.cellX);
                v.put("cellY", cell.cellY);
                v.put("spanX", cell.spanX);
                v.put("spanY", cell.spanY);
                v.put("itemType", cell.itemType);
                v.put("title", cell.title);
                v.put("intent", cell.intent);
                resolver.insert(ItemTable.getContentUri(), v);
            }
            return true;
        } catch (RuntimeException e) {
            Log.w(TAG, "move failed", e);
            return false;
        }
    }

    private static int getInt(Cursor c, String column, int fallback) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? fallback : c.getInt(i);
    }

    private static String getString(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 ? null : c.getString(i);
    }
}
