/*
 * Runs every wizard step as one task at a time: start and move set running, and deliver clears it
 * on the main thread once the result is posted. A result that arrives while the wizard is paused
 * is parked in pendingResult and replayed by onResume. After destroy, results are dropped. A move
 * first binds widget ids and may wait for the system bind screens. onWidgetsBound then writes the
 * cells that kept a bound widget, along with all other cells, using the backup and default screen
 * saved by move.
 */
package com.nd.hilauncherdev.settings.assit.movedesk;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.nd.hilauncherdev.kitset.config.ConfigManager;
import com.nd.hilauncherdev.kitset.util.TaskUtils;
import com.nd.hilauncherdev.settings.assit.movedesk.data.MoveDeskDataHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The work behind the move-desk wizard: finds the home apps to move from, loads the chosen one's
 * desktop and moves it into this launcher's favorites table. Loads and writes run off the main
 * thread; their results reach the LoadCallback on it, held back while the wizard is paused.
 */
public class ItemPreController {

    /** the launcher's app-widget host */
    public static final int APPWIDGET_HOST_ID = 1024;

    private final Context context;
    private final MoveDeskMode mode;
    /**
     * Must be set before load, loadPreview or move, because start and onWidgetsBound call it
     * without a null check.
     */
    private LoadCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    final AppWidgetHost widgetHost;

    /**
     * True from the moment a task starts until its result is posted back. While it is set, further
     * load, loadPreview and move calls are ignored.
     */
    private boolean running;
    private boolean paused;
    private boolean destroyed;
    /**
     * A result that came in while paused; onResume runs it once and clears it.
     */
    private Runnable pendingResult;

    /** the move that waits for its widget binds */
    private MoveDeskDataLoader moveLoader;
    /**
     * The choices move was given, kept so that onWidgetsBound, which may run only after the bind
     * screens return, writes with them.
     */
    private boolean moveBackup;
    private int moveDefaultScreen;

    public ItemPreController(Context context, MoveDeskMode mode) {
        this.context = context;
        this.mode = mode;
        widgetHost = new AppWidgetHost(context, APPWIDGET_HOST_ID);
    }

    public void setLoadCallback(LoadCallback callback) {
        this.callback = callback;
    }

    /** Lists the home apps with a desktop to bring in. */
    public void load() {
        start(new Runnable() {
            @Override
            public void run() {
                final List<HomeItem> homes = MoveDeskDataHelper.findHomes(context);
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.onHomesLoaded(homes);
                    }
                });
            }
        });
    }

    void loadPreview(final HomeItem home) {
        start(new Runnable() {
            @Override
            public void run() {
                final MoveDeskDataLoader loader = new MoveDeskDataLoader(context, home.packageName);
                loader.load();
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPreviewLoaded(loader);
                    }
                });
            }
        });
    }

    /**
     * Binds the desktop's widgets to this launcher, through the system's bind screen (request code 1)
     * where the launcher may not bind them itself, then writes the desktop once every answer is back.
     */
    void move(MoveDeskDataLoader loader, boolean backup, int defaultScreen) {
        if (running || loader == null) {
            return;
        }
        running = true;
        moveLoader = loader;
        // The backup is only honoured when the mode asks for it, so FirstMoveDeskMode never backs
        // up even if true is passed.
        moveBackup = backup && mode.asksBackup();
        moveDefaultScreen = defaultScreen;
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (CellInfo cell : loader.getCells()) {
            if (cell.itemType != CellInfo.ITEM_TYPE_APPWIDGET) {
                continue;
            }
            ComponentName provider = ComponentName.unflattenFromString(cell.appWidgetProvider);
            // Each widget cell gets a fresh id from this launcher's host, and the id stays on the
            // cell so onWidgetsBound can check whether it was bound.
            cell.appWidgetId = widgetHost.allocateAppWidgetId();
            // When the launcher may not bind this provider itself, the system bind screen is
            // opened to ask the user.
            if (!manager.bindAppWidgetIdIfAllowed(cell.appWidgetId, provider)) {
                Intent bind = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, cell.appWidgetId)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, provider);
                ((Activity) context).startActivityForResult(bind, MoveDeskItemPreActivity.REQUEST_WIDGET_CONFIGURE);
                // Counts each bind screen started, in the activity's static counter.
                MoveDeskItemPreActivity.expectedResultCount++;
            }
        }
        // The desktop is written straight away only when the counter is 0 after the loop. For
        // example, a desktop with no widgets, or with every widget bound directly, starts no bind
        // screen.
        if (MoveDeskItemPreActivity.expectedResultCount == 0) {
            onWidgetsBound();
        }
    }

    /** Writes the move; a widget whose bind was refused stays behind. */
    void onWidgetsBound() {
        final MoveDeskDataLoader loader = moveLoader;
        // Null when no move is waiting or it was already written, so a second call does nothing.
        if (loader == null) {
            return;
        }
        moveLoader = null;
        final boolean backup = moveBackup;
        final int defaultScreen = moveDefaultScreen;
        callback.onLoadStart();
        TaskUtils.execute(new Runnable() {
            @Override
            public void run() {
                AppWidgetManager manager = AppWidgetManager.getInstance(context);
                List<CellInfo> cells = new ArrayList<CellInfo>();
                for (CellInfo cell : loader.getCells()) {
                    if (cell.itemType == CellInfo.ITEM_TYPE_APPWIDGET) {
                        // No provider info for the id means the bind never happened; the id is
                        // freed and the cell is left out.
                        if (manager.getAppWidgetInfo(cell.appWidgetId) == null) {
                            widgetHost.deleteAppWidgetId(cell.appWidgetId);
                            continue;
                        }
                        // The written widget row carries both the provider component and the bound
                        // id, encoded in the intent URI.
                        cell.intent = new Intent().setComponent(ComponentName.unflattenFromString(cell.appWidgetProvider))
                                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, cell.appWidgetId).toUri(0);
                    }
                    cells.add(cell);
                }
                final boolean success = MoveDeskDataHelper.writeDesktop(context, cells, backup);
                // The default screen changes only after a successful write with an index of 0 or
                // more; for example, -1 leaves the current default alone.
                if (success && defaultScreen >= 0) {
                    ConfigManager.getInstance().setDefaultScreen(defaultScreen);
                }
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.onMoveDone(success);
                    }
                });
            }
        });
    }

    private void start(Runnable task) {
        if (running) {
            return;
        }
        running = true;
        callback.onLoadStart();
        TaskUtils.execute(task);
    }

    private void deliver(final Runnable result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Running is cleared before the destroyed and paused checks, so a later step can
                // start even if this result is dropped or parked.
                running = false;
                if (destroyed) {
                    return;
                }
                if (paused) {
                    pendingResult = result;
                } else {
                    result.run();
                }
            }
        });
    }

    public void onResume() {
        paused = false;
        if (pendingResult != null) {
            Runnable result = pendingResult;
            pendingResult = null;
            result.run();
        }
        // A task still in flight gets onLoadStart again after the resume.
        if (running) {
            callback.onLoadStart();
        }
    }

    public void onPause() {
        paused = true;
    }

    public void destroy() {
        destroyed = true;
        pendingResult = null;
        // Drops results posted but not yet run. Results posted later still reach the destroyed
        // check in deliver.
        handler.removeCallbacksAndMessages(null);
    }
}
