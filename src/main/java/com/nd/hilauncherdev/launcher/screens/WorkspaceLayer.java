package com.nd.hilauncherdev.launcher.screens;

import android.graphics.Canvas;

/** Draws the workspace pages one at a time, for the extension's layer hooks. */
public class WorkspaceLayer {

    private final ScreenViewGroup workspace;

    public WorkspaceLayer(ScreenViewGroup workspace) {
        this.workspace = workspace;
    }

    public void drawScreen(Canvas canvas, int index, long drawingTime) {
        CellLayout page = workspace.getCellLayoutAt(index);
        if (page != null) {
            page.draw(canvas);
        }
    }
}
