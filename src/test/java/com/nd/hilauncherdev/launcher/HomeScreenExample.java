/*
 * Inserts one shortcut row onto desktop page 0, starts the `Launcher` from the manifest's launch
 * intent, and prints each workspace page with each child's title and cell. It reuses
 * `LauncherTest`'s helpers, so the row has to be in the item table before `setup` binds the
 * workspace.
 */
package com.nd.hilauncherdev.launcher;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;
import com.nd.hilauncherdev.readme.ReadMeNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: puts one item on the desktop, opens the Launcher from the manifest's
 * launcher intent and prints what its home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenExample {

    @Test
    public void showHomeScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // "Guide" goes on screen 0 at cell (1, 2) and opens the readme activity when clicked.
        LauncherTest.insertDesktopRow(app, "Guide", 0, 1, 2, new Intent(app, ReadMeNewActivity.class));
        // `setup` runs create, start and resume, so the rows are already bound when the pages are
        // read below.
        Launcher launcher = Robolectric.buildActivity(Launcher.class, LauncherTest.launcherIntent(app)).setup().get();
        ScreenViewGroup workspace = launcher.getScreenViewGroup();
        System.out.println("Home screen: " + workspace.getScreenCount() + " pages, current " + workspace.getCurrentScreen());
        for (int s = 0; s < workspace.getScreenCount(); s++) {
            CellLayout page = workspace.getCellLayoutAt(s);
            StringBuilder line = new StringBuilder("  page " + s + ":");
            for (int i = 0; i < page.getChildCount(); i++) {
                View child = page.getChildAt(i);
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                // Each child is read as a `TextView`, the type shortcut rows bind to here. Cell
                // coordinates come from the child's `CellLayout` params.
                line.append(" [").append(((TextView) child).getText()).append(" at ").append(lp.cellX).append(',').append(lp.cellY).append(']');
            }
            System.out.println(line);
        }
    }
}
