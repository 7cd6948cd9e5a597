/*
 * Robolectric tests for the launcher's `DynamicNavigationView` when its plugin jar is missing or
 * is not a dex. The view stays unloaded, its container stays empty, every forwarded call returns
 * without effect, and the open-page count stays 0. A start without the jar still makes the
 * plugin's dex folder, and a retry with a bad jar deletes it. A separate test checks that
 * `PluginLoader` reuses one class loader per jar path until the file's modification time changes.
 */
package com.nd.hilauncherdev.launcher.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;

import com.nd.hilauncherdev.datamodel.DataModelConstants;
import com.nd.hilauncherdev.dynamic.PluginLoader;
import com.nd.hilauncherdev.launcher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Plugin directory plus the navigation plugin's file name: the path the view loads from and
     * the tests write to or check.
     */
    private static final String JAR = DataModelConstants.PLUGIN_DIR + DynamicNavigationView.NAVIGATION_PLUGIN_FILENAME;

    private static Launcher startLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(Launcher.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    private static void writeJar(String text) throws Exception {
        // The plugin folder may not exist yet in a fresh test, so it is created before the write.
        new File(DataModelConstants.PLUGIN_DIR).mkdirs();
        try (FileOutputStream out = new FileOutputStream(JAR)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    /**
     * Calls each forwarding method once; with no plugin view, each must return without throwing.
     */
    private static void forwardEveryCall(DynamicNavigationView nav, Launcher launcher) {
        nav.onLauncherStart();
        nav.onShow();
        nav.onBackKeyDown();
        nav.setCurrentPage(1);
        nav.scrollToPage(0);
        nav.onSnapToNavigation();
        nav.onSnapToWorkspace();
        nav.updateAndRefreshNavigationView();
        nav.refreshPaintAndView();
        nav.setActivity(launcher);
    }

    @Test
    public void launcherStartWithoutPluginLeavesNavigationUnloaded() {
        Launcher launcher = startLauncher();
        DynamicNavigationView nav = launcher.getNavigationView();
        assertNotNull(nav);
        assertFalse(nav.isLoaded());
        assertNull(nav.pluginView);
        // The unloaded view has no parent, since it was never added to the container.
        assertNull(nav.getParent());
        ViewGroup container = launcher.getNavigationContainer();
        assertEquals(0, container.getChildCount());
        assertTrue(container.isAttachedToWindow());
        // The navigation container shares a parent with the workspace.
        assertSame(launcher.workspace.getParent(), container.getParent());
        assertFalse(new File(JAR).exists());
        // the start tried the plugin: its dex folder is made on the way
        assertTrue(new File(launcher.getApplicationInfo().dataDir, "app_dex_" + DynamicNavigationView.NAVIGATION_PLUGIN_NAME).isDirectory());

        // A second explicit load attempt, still without a jar, must leave the view unloaded.
        nav.tryInitViewFromPlugin();
        forwardEveryCall(nav, launcher);
        assertFalse(nav.isLoaded());
        assertEquals(0, container.getChildCount());
        assertEquals(0, NavigationHelper.getNavigationOpenPageCount(launcher));
    }

    @Test
    public void invalidPluginJarIsDroppedAndNothingIsAdded() throws Exception {
        Launcher launcher = startLauncher();
        DynamicNavigationView nav = launcher.getNavigationView();
        // Text instead of a dex jar, written at the plugin path after the launcher has started.
        writeJar("not a dex jar");

        forwardEveryCall(nav, launcher);
        assertEquals(0, NavigationHelper.getNavigationOpenPageCount(launcher));
        nav.tryInitViewFromPlugin();
        assertFalse(nav.isLoaded());
        assertEquals(0, nav.getChildCount());
        assertEquals(0, launcher.getNavigationContainer().getChildCount());
        // the retry deletes the jar and reinstalls from the assets, which hold none
        assertFalse(new File(JAR).exists());
    }

    @Test
    public void oneClassLoaderPerJarUntilItIsRewritten() throws Exception {
        File jar = new File(RuntimeEnvironment.getApplication().getFilesDir(), "plugin.jar");
        jar.getParentFile().mkdirs();
        // An empty file is enough for `createClassLoader` to return a loader here.
        new FileOutputStream(jar).close();
        String path = jar.getPath();
        Object first = PluginLoader.createClassLoader(path, null, null, null);
        // The same path with an unchanged file gives back the same loader object.
        assertSame(first, PluginLoader.createClassLoader(path, null, null, null));
        // Moving the modification time two seconds forward makes the next call build a new loader.
        jar.setLastModified(jar.lastModified() + 2000);
        assertNotSame(first, PluginLoader.createClassLoader(path, null, null, null));
    }
}
