/*
 * Runnable that creates the view for one launcher item and places it in a ScreenViewGroup at the
 * item's screen, cell coordinates and span size. It then redraws that screen.
 */
package com.nd.hilauncherdev.push;

import android.view.View;

import com.nd.hilauncherdev.launcher.LauncherViewHelper;
import com.nd.hilauncherdev.launcher.info.LauncherAppInfo;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;

final class ScreenViewAddTask implements Runnable {

    final LauncherAppInfo item;
    final ScreenViewGroup screenGroup;

    ScreenViewAddTask(LauncherAppInfo item, ScreenViewGroup screenGroup) {
        this.item = item;
        this.screenGroup = screenGroup;
    }

    @Override
    public void run() {
        final View newView = LauncherViewHelper.createItemView(item);

        screenGroup.addInScreen(newView, item.screen, item.cellX, item.cellY, item.spanX, item.spanY);

        // Redraws only the screen the item was added to, so the new view is drawn.
        screenGroup.getScreenAt(item.screen).invalidate();
    }
}
