/*
 * Defines the hook surface a launcher variant subclasses to customise preloading, item layout,
 * workspace drawing, drag and drop, intents and content-provider writes. Eight methods are
 * abstract and must be supplied by every subclass. The remaining hooks have neutral defaults that
 * return false, zero or null, or do nothing. A few defaults instead delegate to LauncherConfig,
 * resources or the workspace layer. The preloader reads the active instance from
 * LauncherConfig.getExtension() when it is constructed.
 */
package com.nd.hilauncherdev.launcher.model.preload;

import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.pandahome2.R;
import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.app.LauncherApp;
import com.nd.hilauncherdev.launcher.config.LauncherConfig;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;
import com.nd.hilauncherdev.launcher.screens.WorkspaceLayer;
import com.nd.hilauncherdev.launcher.screens.dockbar.BaseMagicDockbar;
import com.nd.hilauncherdev.launcher.view.icon.ui.IconViewInfo;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconView;
import com.nd.hilauncherdev.launcher.view.icon.ui.folder.FolderIconTextView;

import java.io.InputStream;
import java.util.List;

public abstract class LauncherExtension {

    // init work
    public abstract void onInitialize(Context context);

    public abstract void onRelease(Context context);

    public abstract boolean isEnabled();

    // handle preload loads
    public abstract void onLoad(LoadCallback callback, LoadParams params, Context context);

    public boolean canHandleItem(ItemInfo item) {
        // Returns false for every item, including null, because the argument is never read.
        return false;
    }

    public boolean isSpecialItem(ItemInfo item) {
        // Only items whose itemType equals 2015 match, and the item must be non-null because the
        // field is read directly.
        return item.itemType == 2015;
    }

    public abstract boolean onRequest(Context context, LoadRequest request, BaseLauncherModel model);

    public void onInit(Context context) {}

    // layout items
    public abstract void onLayout(List itemList, int itemCount, int screenCount, BaseLauncher launcher,
                                   ScreenViewGroup screenViewGroup, BaseMagicDockbar baseMagicDockbar);

    public int getLeftPadding(Context context) { return 0; }
    public int getRightPadding(Context context) { return 0; }
    public int getTopPadding(Context context) { return 0; }
    public int getBottomPadding(Context context) { return 0; }
    public int getCellPadding(Context context) { return 0; }

    /**
     * Returns null unless overridden, as getHotseatBounds does, so any caller must check for null
     * before reading the rectangle.
     */
    public Rect getWorkspaceBounds(Context context) { return null; }

    public int getExtraHeight(Context context) { return 0; }

    /**
     * Defers to LauncherConfig.getScreenSize, so an override can report a different size to code
     * that asks the extension without changing the global config.
     */
    public int[] getScreenSize(Context context) { return LauncherConfig.getScreenSize(context); }

    public Rect getHotseatBounds(Context context) { return null; }

    public abstract CellLayout.LayoutParams createLayoutParams(ViewGroup.MarginLayoutParams src);

    public int getWorkspaceStartPadding(Context context) {
        // getDimensionPixelSize converts the dimension resource to whole pixels by rounding, so
        // the padding follows screen density.
        return context.getResources().getDimensionPixelSize(R.dimen.workspaceStartPadding);
    }

    public abstract void onItemsReady(List itemList, BaseLauncher launcher);

    // configuration
    public boolean canHandleAppInfo(FolderInfo info) { return false; }

    public boolean canHandleView(View view) { return false; }

    public void onFolderIconTextBind(FolderIconTextView v, FolderInfo info, int[] resolvedIcon) {}

    public boolean canDragView(View view) { return false; }

    public boolean canDropOnView(View view) { return false; }

    public boolean canLaunchView(View view) { return false; }

    /**
     * Both index getters return null unless overridden, so callers must handle null separately
     * from an empty array.
     */
    public int[] getFirstScreenIndices() { return null; }

    public int[] getHiddenScreenIndices() { return null; }

    public void onWorkspaceReady(Context context) {}

    // workspace and screen
    public boolean isScreenLoopEnabled() { return true; }
    public boolean isAutoScrollEnabled() { return false; }
    public String getScreenCountKey() { return "screenCount"; }
    public String getDefaultScreenKey() { return "default_screen"; }
    /**
     * Both draw hooks default to layer.drawScreen with the same arguments and ignore the flag. An
     * override that leaves out that call leaves the screen undrawn for that hook.
     */
    public void drawLayerBefore(WorkspaceLayer layer, Canvas canvas, int index, long time, boolean flag) { layer.drawScreen(canvas, index, time); }
    public void drawLayerAfter(WorkspaceLayer layer, Canvas canvas, int index, long time, boolean flag) { layer.drawScreen(canvas, index, time); }
    public boolean isLayerEnabled() { return true; }
    /**
     * Reads the static LauncherApp.is91Launcher on each call, so a later change to that field is
     * seen here.
     */
    public boolean is91LauncherMode() { return LauncherApp.is91Launcher; }
    public void onCurrentScreenChanged(int index) {}

    // drag and drop
    public int[] resolveDropPosition(int x, int y, int spanX, int spanY, Object target) { return null; }
    public void onDragStart(View itemView, IconViewInfo info, boolean flag) {}

    // intents
    public void onIconViewIntent(Intent intent, LauncherIconView view) {}
    public void onFolderIconTextIntent(Intent intent, FolderIconTextView view) {}

    // refresh
    public boolean needsWorkspaceRefresh() { return false; }

    // progress dialog
    public ProgressDialog createProgressDialog(Context context) {
        // Creates a new ProgressDialog on each call. As with any Android dialog, it needs an
        // Activity context to be shown.
        return new ProgressDialog(context);
    }

    // view
    public void onViewPrepared(View view) {}

    // load callbacks
    public void onBitmapLoaded(Context context, Bitmap bitmap, InputStream stream, String source) {}

    // scaling
    public void onScaleChanged(Context context, float scale) {}

    // layout refresh
    public boolean needsLayoutRefresh() { return false; }

    // preload
    public void onPreloadFinished(Context context) {}

    // provider operations
    public void onContentValues(Context context, ContentValues values) {}

    public void onBuildOperation(Context context, ContentProviderOperation.Builder builder) {}
}
