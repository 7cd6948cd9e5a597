package com.nd.hilauncherdev.framework.view.bubble;

import android.database.Cursor;
import android.view.View;

import com.nd.hilauncherdev.datamodel.DataModel;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.model.ItemTable;
import com.nd.hilauncherdev.launcher.screens.CellLayout;

/**
 * Removes bubbles for every desktop item whose intent contains the given text, unlike
 * findViewByIntent, which uses only the first match.
 */
class RemoveBubbleTask implements Runnable {

    final String intent;
    
    final BubbleManager manager;

    RemoveBubbleTask(BubbleManager manager, String intent) {
        this.manager = manager;
        this.intent = intent;
    }

    @Override
    public void run() {
        Cursor c = null;
        try {
            c = DataModel.getLauncher().getContentResolver()
                    .query(ItemTable.getContentUri(), null, "intent like ?", new String[] { "%" + intent + "%" },
                            null);
            final int screenIndex = c.getColumnIndexOrThrow("screen");
            final int containerIndex = c.getColumnIndexOrThrow("container");
            final int cellXIndex = c.getColumnIndexOrThrow("cellX");
            final int cellYIndex = c.getColumnIndexOrThrow("cellY");

            while (c.moveToNext()) {
                final int container = c.getInt(containerIndex);
                // The container filter is applied here instead of in the query, so all matching
                // rows are read and non-desktop ones skipped.
                if (container == ItemInfo.CONTAINER_DESKTOP) {
                    int cellX, cellY, screen;
                    screen = c.getInt(screenIndex);
                    cellX = c.getInt(cellXIndex);
                    cellY = c.getInt(cellYIndex);
                    
                    CellLayout cell = DataModel.getLauncher().getScreenViewGroup().getCellLayoutAt(screen);
                    final View v = cell.getChildAtCell(cellX, cellY);
                    
                    // The argument is the icon, not the bubble, so no push is marked read here.
                    manager.detachBubble(v);
                }
            }
        } catch (Exception e) {
            // Any exception stops processing of the remaining rows.
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

}
