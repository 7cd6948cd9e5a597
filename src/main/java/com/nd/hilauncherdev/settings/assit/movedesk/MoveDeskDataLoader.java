/*
 * Reads the other home app's desktop through MoveDeskDataHelper and groups its cells by screen,
 * ordered by the app's original screen numbers. It renumbers those screens 0, 1, 2 and so on,
 * grows the grid to fit the furthest cell, and gives each cell an icon. getCells flattens the
 * screens back in the new order; the controller binds and writes from that list.
 */
package com.nd.hilauncherdev.settings.assit.movedesk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.settings.assit.movedesk.data.MoveDeskDataHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The chosen home app's desktop: its items screen by screen (renumbered from 0 in the app's order),
 * the grid they need and the icons of the preview.
 */
public class MoveDeskDataLoader {

    private final Context context;
    private final String packageName;
    final Map<Integer, List<CellInfo>> screens = new HashMap<Integer, List<CellInfo>>();
    /**
     * These start at the launcher's grid size and only grow, so the preview grid is never smaller
     * than this launcher's.
     */
    int countX = CellLayout.COLUMNS;
    int countY = CellLayout.ROWS;

    MoveDeskDataLoader(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    void load() {
        PackageManager pm = context.getPackageManager();
        // The TreeMap orders the original screen numbers, so screens 2, 5 and 7 become 0, 1 and 2.
        TreeMap<Integer, List<CellInfo>> byScreen = new TreeMap<Integer, List<CellInfo>>();
        for (CellInfo cell : MoveDeskDataHelper.readDesktop(context, packageName)) {
            List<CellInfo> list = byScreen.get(cell.screen);
            if (list == null) {
                list = new ArrayList<CellInfo>();
                byScreen.put(cell.screen, list);
            }
            list.add(cell);
            // The grid must reach each cell's far edge; for example, a cell at cellX 4 with spanX
            // 2 makes countX at least 6.
            countX = Math.max(countX, cell.cellX + cell.spanX);
            countY = Math.max(countY, cell.cellY + cell.spanY);
            cell.icon = loadIcon(pm, cell);
        }
        for (List<CellInfo> cells : byScreen.values()) {
            int index = screens.size();
            for (CellInfo cell : cells) {
                cell.screen = index;
            }
            screens.put(index, cells);
        }
    }

    private static Drawable loadIcon(PackageManager pm, CellInfo cell) {
        try {
            if (cell.itemType == CellInfo.ITEM_TYPE_APPWIDGET) {
                return pm.getApplicationIcon(ComponentName.unflattenFromString(cell.appWidgetProvider).getPackageName());
            }
            return pm.getActivityIcon(Intent.parseUri(cell.intent, 0));
        } catch (Exception e) {
            // Any failure, such as an unparsable intent or a missing package or activity, falls
            // back to the default activity icon.
            return pm.getDefaultActivityIcon();
        }
    }

    List<CellInfo> getCells() {
        List<CellInfo> cells = new ArrayList<CellInfo>();
        // This relies on the keys being 0 to size-1, which load guarantees.
        for (int i = 0; i < screens.size(); i++) {
            cells.addAll(screens.get(i));
        }
        return cells;
    }

    public void clear() {
        for (CellInfo cell : getCells()) {
            if (cell.icon != null) {
                // Detaches each icon from any view still holding it before the screens are
                // dropped.
                cell.icon.setCallback(null);
            }
        }
        screens.clear();
    }
}
