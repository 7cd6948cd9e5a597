/*
 * Robolectric tests for the `LauncherWidgetInfo` factories, the building of plugin widgets, the
 * support check against a stored version list, and equality. The first test runs every fixed-size
 * factory through the same checks: a non-empty name, a size string built from the spans, the app's
 * package and a preview it can draw. The plugin test checks that one entry's key, size text and
 * index reach the widget, and that a size that cannot be read leaves the spans at zero. The last
 * test writes `version_list` into shared preferences before each `isSupported` call, so the stored
 * list decides the result.
 */
package com.nd.hilauncherdev.drawer.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;

import com.nd.hilauncherdev.dynamic.plugin.PluginInfo;
import com.nd.hilauncherdev.dynamic.plugin.PluginWidgetEntry;
import com.nd.hilauncherdev.kitset.config.ConfigManager;
import com.nd.hilauncherdev.widget.variety.VarietyTemplatesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherWidgetInfoTest {

    /**
     * The Robolectric application; built-in widgets must report its package name, and its
     * resources resolve preview ids.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachFactoryGivesItsEntry() {
        // Thirteen factories that take no arguments, all held to the same size, package and
        // preview rules in the loop below.
        LauncherWidgetInfo[] sized = {
                LauncherWidgetInfo.createMemoryCleanWidget2x1(), LauncherWidgetInfo.createPowerWidget4x1(),
                LauncherWidgetInfo.createPowerWidget4x2(), LauncherWidgetInfo.createBaiduWidget(),
                LauncherWidgetInfo.createToggleWidget(), LauncherWidgetInfo.createAnalogClockWidget(),
                LauncherWidgetInfo.createContactWidget(), LauncherWidgetInfo.createMemoryCleanWidget1x1(),
                LauncherWidgetInfo.createWeatherWidget4x1(), LauncherWidgetInfo.createWeatherWidget4x2(),
                LauncherWidgetInfo.createWallpaperWidget1x1(), LauncherWidgetInfo.createFeedbackWidget(),
                LauncherWidgetInfo.createIconAppWidget() };
        for (LauncherWidgetInfo w : sized) {
            assertTrue(w.getKey(), w.getName().length() > 0);
            // The size string must match the spans exactly; for example spans 4 and 2 must give
            // "4x2". The widget key is the failure message, so a failure names the widget.
            assertEquals(w.getKey(), w.spanX + "x" + w.spanY, w.size);
            assertEquals(context.getPackageName(), w.getPackageName());
            assertTrue(LauncherWidgetInfo.isWidgetItem(w));
            // A preview resource id of -1 means the widget has no preview resource, so it must
            // carry an `iconDrawable` instead.
            assertNotNull(w.getKey(), w.getPreviewResId() != -1 ? context.getDrawable(w.getPreviewResId()) : w.iconDrawable);
        }
        LauncherWidgetInfo power = LauncherWidgetInfo.createPowerWidget4x2();
        assertEquals("Power(4x2)", power.getName());
        assertEquals("widget_powerwidget_4x2", power.getKey());
        assertTrue(power.isPinned());

        // The variety widget takes its spans as arguments rather than fixing them; the test only
        // checks that spanY keeps the 4 passed in.
        LauncherWidgetInfo variety = LauncherWidgetInfo.createVarietyWidget(4, 4);
        assertEquals(VarietyTemplatesActivity.class, variety.getActivityClass());
        assertEquals(4, variety.spanY);
        // `resolveActivity` finds the activity only if the manifest declares it, so the variety
        // widget's activity must be registered.
        assertNotNull(context.getPackageManager().resolveActivity(
                new android.content.Intent(context, variety.getActivityClass()), 0));

        LauncherWidgetInfo system = LauncherWidgetInfo.createSystemWidget();
        assertEquals(4, system.category);
        assertNotNull(system.iconDrawable);
        LauncherWidgetInfo more = LauncherWidgetInfo.createShowMoreWidget(context);
        LauncherWidgetInfo less = LauncherWidgetInfo.createShowLessWidget(context);
        assertEquals(more.getName(), less.getName());
        // Show-more and show-less share a display name but must not compare equal.
        assertNotEquals(more, less);
    }

    @Test
    public void pluginWidgetsTakeKeySizeAndSpans() {
        ComponentName main = new ComponentName("com.a.b", "com.a.b.Main");
        // One plugin entry "clock" sized "4x2", with index 3 on the `PluginInfo`; "Clock" becomes
        // the prefix of the summary "Clock(4x2)".
        List list = LauncherWidgetInfo.createPluginWidgets(new PluginInfo("com.a.b", main, 3,
                Collections.singletonMap("clock", new PluginWidgetEntry("clock", "4x2"))), "Clock", "ignored");
        assertEquals(1, list.size());
        LauncherWidgetInfo w = (LauncherWidgetInfo) list.get(0);
        assertTrue(w.isShortcut());
        assertTrue(LauncherWidgetInfo.isShortcutItem(w));
        assertEquals("clock", w.getKey());
        // The description joins the package, with dots turned into underscores, to the key:
        // "com.a.b" and "clock" give "com_a_b_clock".
        assertEquals("com_a_b_clock", w.getDescription());
        assertEquals("4x2", w.size);
        assertEquals("Clock(4x2)", w.getSummary());
        assertEquals(4, w.spanX);
        assertEquals(2, w.spanY);
        assertEquals(main, w.getComponentName());
        assertEquals(3, w.getIndex());

        // "big" cannot be split into two numbers, so spanX stays 0. Null for both name arguments
        // is accepted without an exception.
        LauncherWidgetInfo unsized = (LauncherWidgetInfo) LauncherWidgetInfo.createPluginWidgets(new PluginInfo("p", main, 0,
                Collections.singletonMap("k", new PluginWidgetEntry("k", "big"))), null, null).get(0);
        assertEquals(0, unsized.spanX);
    }

    @Test
    public void supportAndEqualityRules() {
        // With "3000,5000,6300" stored, the weather 4x1 widget is supported and the Baidu widget
        // is not. With only "9000" stored, the weather widget is not supported either.
        ConfigManager.getInstance().getSharedPreferences().edit().putString("version_list", "3000,5000,6300").commit();
        assertTrue(LauncherWidgetInfo.createWeatherWidget4x1().isSupported());
        assertFalse(LauncherWidgetInfo.createBaiduWidget().isSupported());
        ConfigManager.getInstance().getSharedPreferences().edit().putString("version_list", "9000").commit();
        assertFalse(LauncherWidgetInfo.createWeatherWidget4x1().isSupported());

        LauncherWidgetInfo a = LauncherWidgetInfo.createPowerWidget4x1();
        LauncherWidgetInfo b = LauncherWidgetInfo.createToggleWidget();
        // Two factories with different names compare equal and share a hash code. The power 4x2
        // widget differs from both, and changing the package name alone breaks the equality.
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, LauncherWidgetInfo.createPowerWidget4x2());
        b.setPackageName("other");
        assertNotEquals(a, b);
        // `isWidgetItem` takes null and answers false rather than throwing.
        assertFalse(LauncherWidgetInfo.isWidgetItem(null));
    }
}
