/*
 * Tests the memory cleaner through its two views: the overlay panel that
 * CleanMemoryForThirdLauncherActivity adds to its window manager, and the 1x1 CleanerForTopMenu
 * widget loaded onto the Launcher desktop. setUp fixes the memory figures and one cached
 * background process on the ActivityManager shadow. With 4000 MB total and 1000 MB available, the
 * widget first shows 75%, and a clean is expected to report 100 MB released with b.one as the
 * package killed. Cleaning finishes off the main thread, so tests poll with waitFor and then
 * advance the main looper's clock for delayed UI updates.
 */
package com.nd.hilauncherdev.widget.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.model.ItemTable;
import com.nd.hilauncherdev.myphone.battery.toggle.BatteryUtilsTest;
import com.nd.hilauncherdev.theme.ThemeHelper;
import com.supermobi.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * BatteryUtilsTest.FreeingActivityManager shadows ActivityManager for every test, except where a
 * method's own Config names RefusingActivityManager instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BatteryUtilsTest.FreeingActivityManager.class)
public class CleanerTest {

    private Application app;
    private ActivityManager am;

    /** Refuses every kill, as a device does to an app without KILL_BACKGROUND_PROCESSES. */
    @Implements(ActivityManager.class)
    public static class RefusingActivityManager extends ShadowActivityManager {
        /**
         * Static so the test can read the count after the cleaning thread's calls; a test that
         * uses it must reset it first, since static state outlives a single test.
         */
        static int attempts;

        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            // Counting before throwing lets attempts record each try even though every try fails.
            attempts++;
            throw new SecurityException("KILL_BACKGROUND_PROCESSES not granted");
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // 1000 of 4000 MB available is 75% in use.
        memory(4000, 1000);
        // A single cached process for package b.one, the one the tests expect a clean to kill.
        ActivityManager.RunningAppProcessInfo cached = new ActivityManager.RunningAppProcessInfo("bg", 2, new String[]{"b.one"});
        cached.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(cached));
    }

    private void memory(long totalMb, long availableMb) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Shifting by 20 turns megabytes into bytes: 4000 << 20 is 4194304000, which fits only
        // because the operand is a long.
        info.totalMem = totalMb << 20;
        info.availMem = availableMb << 20;
        shadowOf(am).setMemoryInfo(info);
    }

    /**
     * Polls at most 500 times 10 ms apart, idling the main looper after each sleep so posted
     * results land. It fails if the condition is still false after about five seconds.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The panel in the activity's overlay window, or null. */
    private static View panel(CleanMemoryForThirdLauncherActivity activity) {
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
        for (View v : wm.getViews()) {
            if (v.findViewById(R.id.release_memory_num) != null) {
                return v;
            }
        }
        return null;
    }

    /**
     * The source bounds travel in the intent; withoutSourceBoundsNoPanelShows expects no panel
     * when they are null.
     */
    private ActivityController<CleanMemoryForThirdLauncherActivity> startPanel(Rect sourceBounds) {
        Intent intent = new Intent(app, CleanMemoryForThirdLauncherActivity.class);
        intent.setSourceBounds(sourceBounds);
        return Robolectric.buildActivity(CleanMemoryForThirdLauncherActivity.class, intent).setup();
    }

    /**
     * Inserts a row of itemType 1001 titled widget_memory_clean_1x1 at screen 0, cell 1,0, then
     * starts the Launcher so it loads that row, and returns the view found in that cell.
     */
    private CleanerForTopMenu widgetOnDesktop() {
        ContentValues v = new ContentValues();
        v.put("container", -100);
        v.put("screen", 0);
        v.put("cellX", 1);
        v.put("cellY", 0);
        v.put("itemType", 1001);
        v.put("title", "widget_memory_clean_1x1");
        app.getContentResolver().insert(ItemTable.getContentUri(), v);
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        return (CleanerForTopMenu) launcher.getScreenViewGroup().getCellLayoutAt(0).getChildAtCell(1, 0);
    }

    @Test
    public void panelCleansInTheBackgroundShowsReleasedAndAvailableAndClosesOnATapOutside() throws Exception {
        ActivityController<CleanMemoryForThirdLauncherActivity> controller = startPanel(new Rect(0, 0, 96, 96));
        View overlay = panel(controller.get());
        // Waits for the percent field to reach its final text, then gives the looper two seconds
        // for the released count to settle at 100.
        waitFor(() -> "1100".equals(text(overlay, R.id.percent)));
        shadowMainLooper().idleFor(Duration.ofSeconds(2));
        assertEquals("100", text(overlay, R.id.release_memory_num));
        // The shadow records the last package passed to killBackgroundProcesses.
        assertEquals("b.one", shadowOf(am).getBackgroundPackage());

        // A click on the overlay root finishes the activity, and destroying the activity must
        // remove the overlay window.
        overlay.performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertNull(panel(controller.get()));
    }

    @Test
    public void panelCloseButtonEndsTheActivity() {
        ActivityController<CleanMemoryForThirdLauncherActivity> controller = startPanel(new Rect(0, 0, 96, 96));
        panel(controller.get()).findViewById(R.id.clean_advance).performClick();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void withoutSourceBoundsNoPanelShows() {
        ActivityController<CleanMemoryForThirdLauncherActivity> controller = startPanel(null);
        assertNull(panel(controller.get()));
        controller.pause().stop().destroy();
    }

    @Test
    public void widgetOnTheDesktopShowsUsageCleansOnATapAndFollowsTheRefreshBroadcasts() throws Exception {
        CleanerForTopMenu widget = widgetOnDesktop();
        assertEquals("75%", text(widget, R.id.percent));

        widget.performClick();
        widget.performClick(); // ignored while the clean runs
        // The circle image is visible while the clean runs and becomes invisible after it.
        assertEquals(View.VISIBLE, widget.circleImage.getVisibility());
        waitFor(() -> !widget.cleanTask.cleaning);
        // Four seconds of looper time lets the delayed toast and label appear; freeing 100 MB
        // moves use from 3000/4000 to 2900/4000, 72.5%, shown as 72%.
        shadowMainLooper().idleFor(Duration.ofSeconds(4));
        assertEquals("Released 100M/4000M", ShadowToast.getTextOfLatestToast());
        assertEquals("72%", text(widget, R.id.percent));
        assertEquals(View.INVISIBLE, widget.circleImage.getVisibility());
        assertFalse(widget.cleanTask.isRunning());

        // At 2000 of 4000 MB available, the refresh broadcast must redraw 50%. At 3000 available,
        // the next two broadcasts must leave 25% and the latest toast cancelled.
        memory(4000, 2000);
        app.sendBroadcast(new Intent("com.nd.pandahome.cleaners.refresh"));
        ShadowLooper.idleMainLooper();
        assertEquals("50%", text(widget, R.id.percent));
        memory(4000, 3000);
        app.sendBroadcast(new Intent("com.nd.pandahome.cleaner"));
        app.sendBroadcast(new Intent("cleanerwidget1x1floatview_dismission_action"));
        ShadowLooper.idleMainLooper();
        assertEquals("25%", text(widget, R.id.percent));
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
    }

    @Test
    public void startupCleanRunsForTheLiveLauncherAndRefreshesTheWidget() throws Exception {
        CleanerForTopMenu widget = widgetOnDesktop();
        // CleanerHelper.clean receives the widget's launcher through a WeakReference. It must
        // still clean, toast Released 100M and bring the widget to 72%.
        CleanerHelper.clean(new WeakReference<>((Launcher) widget.getContext()));
        waitFor(() -> "Released 100M".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("72%", text(widget, R.id.percent));
        assertEquals("b.one", shadowOf(am).getBackgroundPackage());
    }

    @Test
    public void withAThemeTheLabelShowsThePercentageInsteadOfTheName() {
        // With a current theme stored before inflation, the widget hides its percent text and puts
        // 75% into titleText.
        app.getSharedPreferences(ThemeHelper.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(ThemeHelper.KEY_CURRENT_THEME, "/themes/1").commit();
        CleanerForTopMenu widget = (CleanerForTopMenu) View.inflate(app, R.layout.cleaner_widget_1x1, null);
        assertEquals(View.INVISIBLE, widget.percentText.getVisibility());
        assertEquals("75%", widget.titleText);
    }

    @Test
    @Config(shadows = RefusingActivityManager.class)
    public void aRefusedCleanIsTriedThreeTimesAndBothViewsStillEnd() throws Exception {
        // Resets the static counter, which would otherwise keep counts from earlier runs.
        RefusingActivityManager.attempts = 0;
        View overlay = panel(startPanel(new Rect(0, 0, 96, 96)).get());
        // The panel makes three refused attempts; two seconds later its fields must show the
        // values for a failed clean, with 0 released.
        waitFor(() -> RefusingActivityManager.attempts == 3);
        shadowMainLooper().idleFor(Duration.ofSeconds(2));
        assertEquals("1000", text(overlay, R.id.percent));
        assertEquals("0", text(overlay, R.id.release_memory_num));

        // The widget's clean must also end despite the refusals, toasting 0M released and leaving
        // the task no longer running.
        CleanerForTopMenu widget = widgetOnDesktop();
        widget.performClick();
        waitFor(() -> !widget.cleanTask.cleaning);
        shadowMainLooper().idleFor(Duration.ofSeconds(4));
        assertEquals("Released 0M/4000M", ShadowToast.getTextOfLatestToast());
        assertFalse(widget.cleanTask.isRunning());
    }
}
