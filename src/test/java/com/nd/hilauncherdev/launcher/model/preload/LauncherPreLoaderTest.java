/*
 * Robolectric tests for `LauncherPreLoader.start`. It runs a background thread, which `runToEnd`
 * reads from the private `preLoadThread` field by reflection and joins, while any uncaught
 * exception is recorded. An enabled extension is called in the order isEnabled, onLoad, onRequest,
 * onPreloadFinished, and receives the loader's callback and model. A disabled extension is only
 * asked isEnabled.
 */
package com.nd.hilauncherdev.launcher.model.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.ViewGroup;

import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.model.BaseLauncherModel;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;
import com.nd.hilauncherdev.launcher.screens.dockbar.BaseMagicDockbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherPreLoaderTest {

    /**
     * An anonymous `LoadCallback` with no overrides; only its identity is checked, when it reaches
     * the extension's `onLoad`.
     */
    private final LoadCallback callback = new LoadCallback() { };

    private final BaseLauncherModel model = new BaseLauncherModel();

    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts the loader and waits for its thread to end without throwing; returns that thread. */
    private static Thread runToEnd(LauncherPreLoader loader) throws Exception {
        final List<Throwable> thrown = new ArrayList<Throwable>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Any exception that kills a thread during the run is recorded. The old handler is put
        // back in `finally`, so later tests keep it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        Thread thread;
        try {
            loader.start();
            // The thread is not exposed, so it is read reflectively, and only after `start` has
            // created it.
            Field f = LauncherPreLoader.class.getDeclaredField("preLoadThread");
            f.setAccessible(true);
            thread = (Thread) f.get(loader);
            // A thread still running after five seconds fails the `isAlive` check below.
            thread.join(5000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertFalse(thread.isAlive());
        // An empty list prints as "[]", so any recorded exception fails the test and shows in the
        // message.
        assertEquals("[]", thrown.toString());
        return thread;
    }

    @Test
    public void preLoadWithoutExtensionRunsItsThreadAndEnds() throws Exception {
        LauncherPreLoader loader = new LauncherPreLoader(callback, model, context);
        // A new loader has no extension until one is assigned to the field.
        assertNull(loader.extension);
        runToEnd(loader);
    }

    @Test
    public void enabledExtensionGetsTheLoadOffTheUiThreadAndDisabledOneNothing() throws Exception {
        RecordingExtension on = new RecordingExtension(true);
        LauncherPreLoader loader = new LauncherPreLoader(callback, model, context);
        loader.extension = on;
        Thread thread = runToEnd(loader);
        // The extension's calls run on the loader's thread, not on the test thread.
        assertNotSame(Thread.currentThread(), thread);
        assertEquals("[isEnabled, onLoad, onRequest, onPreloadFinished]", on.calls.toString());
        assertSame(callback, on.callback);
        assertSame(model, on.model);

        RecordingExtension off = new RecordingExtension(false);
        // The same loader is started again with a disabled extension, which must get nothing past
        // `isEnabled`.
        loader.extension = off;
        runToEnd(loader);
        assertEquals("[isEnabled]", off.calls.toString());
        // the dimen the extension's default reads through com.nd.android.pandahome2.R resolves
        assertEquals(0, off.getWorkspaceStartPadding(context));
    }

    /**
     * Records the name of each overridden callback in call order and keeps the callback and model
     * it is handed. `createLayoutParams` returns null and records nothing.
     */
    static class RecordingExtension extends LauncherExtension {
        final List<String> calls = new ArrayList<String>();
        final boolean enabled;
        LoadCallback callback;
        BaseLauncherModel model;

        RecordingExtension(boolean enabled) {
            this.enabled = enabled;
        }

        @Override public void onInitialize(Context context) { calls.add("onInitialize"); }
        @Override public void onRelease(Context context) { calls.add("onRelease"); }
        /**
         * Each call is recorded, so the lists show isEnabled asked exactly once per run.
         */
        @Override public boolean isEnabled() { calls.add("isEnabled"); return enabled; }
        @Override public void onLoad(LoadCallback callback, LoadParams params, Context context) {
            calls.add("onLoad");
            this.callback = callback;
        }
        @Override public boolean onRequest(Context context, LoadRequest request, BaseLauncherModel model) {
            calls.add("onRequest");
            this.model = model;
            // Answers true to every request.
            return true;
        }
        @Override public void onLayout(List itemList, int itemCount, int screenCount, BaseLauncher launcher,
                ScreenViewGroup screenViewGroup, BaseMagicDockbar baseMagicDockbar) { calls.add("onLayout"); }
        @Override public CellLayout.LayoutParams createLayoutParams(ViewGroup.MarginLayoutParams src) { return null; }
        @Override public void onItemsReady(List itemList, BaseLauncher launcher) { calls.add("onItemsReady"); }
        @Override public void onPreloadFinished(Context context) { calls.add("onPreloadFinished"); }
    }
}
