/*
 * Drives the first-run guide activity under Robolectric. It checks the three-page pager, the apply
 * button that follows download-state broadcasts, receiver cleanup on destroy, and the theme
 * installer. Swipes are built as down, move and up touch events, then the main looper is idled so
 * the pager's snap settles before scroll offsets are read. Download progress is simulated by
 * broadcasting DownloadBroadcast intents through the application, so the activity's own receiver
 * handles them. The theme download test polls a LauncherApp flag on a real clock with sleeps,
 * since that work finishes on another thread.
 */
package com.nd.hilauncherdev.readme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hilauncherdev.launcher.app.LauncherApp;
import com.nd.hilauncherdev.theme.ThemeHelper;
import com.nd.hilauncherdev.theme.ThemeInstaller;
import com.nd.hilauncherdev.webconnect.downloadmanage.broadcast.DownloadBroadcast;
import com.supermobi.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReadMeGuideTest {

    /**
     * The application that the helpers broadcast through and get system services from, so the
     * activity under test sees the same intents and network state.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sends one gesture along y=100: down at fromX, a move at the midpoint halfway through millis,
     * and up at toX after millis. The tests rely on 100 ms over most of the width turning a page,
     * and 2000 ms over 30 px snapping back. The 400 ms idle lets the scroll animation finish
     * before callers read getScrollX.
     */
    private static void swipe(View v, float fromX, float toX, long millis) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + millis / 2, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, toX, 100, 0));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    /**
     * Broadcasts one download-state update with every extra the guide reads, then idles the main
     * looper so the receiver has run before the caller asserts. Sizes are passed as ready strings,
     * and the guide shows them as downloaded/total: 1.2M and 3.0M become 1.2M/3.0M.
     */
    private void sendState(String id, int state, int progress, String downloaded, String total) {
        app.sendBroadcast(new Intent(DownloadBroadcast.ACTION_DOWNLOAD_STATE)
                .putExtra(DownloadBroadcast.EXTRA_IDENTIFICATION, id).putExtra(DownloadBroadcast.EXTRA_STATE, state)
                .putExtra(DownloadBroadcast.EXTRA_PROGRESS, progress)
                .putExtra(DownloadBroadcast.EXTRA_DOWNLOAD_SIZE, downloaded).putExtra(DownloadBroadcast.EXTRA_TOTAL_SIZE, total));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void guideSnapsThroughThreePagesAndLastButtonEntersLauncher() {
        // setupActivity runs create through resume and lays out the views, which is why the pager
        // already has a non-zero width to scroll by.
        ReadMeNewActivity activity = Robolectric.setupActivity(ReadMeNewActivity.class);
        ReadMeSlidingView pager = activity.findViewById(R.id.readme_sliding_view);
        assertEquals(3, pager.getChildCount());
        int width = pager.getWidth();
        assertTrue(width > 0);
        NewUserViewFirst first = (NewUserViewFirst) pager.getChildAt(0);
        // Idling first lets any posted start of the first page's animations run before they are
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(first.treeAnimation.isRunning());
        assertTrue(first.findViewById(R.id.clockwise_bg_fast).getAnimation().hasStarted());

        // Each fast right-to-left swipe moves exactly one page, so the offset lands on whole
        // multiples of the width, e.g. 1080 then 2160 for a 1080 px pager.
        swipe(pager, width - 10, 10, 100);
        assertEquals(width, pager.getScrollX());
        swipe(pager, width - 10, 10, 100);
        assertEquals(2 * width, pager.getScrollX());

        ListView list = activity.findViewById(R.id.readLv);
        // The last page fills its list only after a delay: there is no adapter right after the
        // snap, and three rows once 500 ms have passed.
        assertNull(list.getAdapter());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(3, list.getAdapter().getCount());
        TextView row = (TextView) list.getAdapter().getView(1, null, list);
        // The row text must have its HTML line breaks converted, not shown as literal markup.
        assertFalse(row.getText().toString().contains("<br/>"));

        activity.findViewById(R.id.shipIv).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shortSlowSwipeSnapsBackAndEdgesHold() {
        ReadMeNewActivity activity = Robolectric.setupActivity(ReadMeNewActivity.class);
        ReadMeSlidingView pager = activity.findViewById(R.id.readme_sliding_view);
        int width = pager.getWidth();
        // A left-to-right swipe on the first page has no page before it, so the offset stays at 0.
        swipe(pager, 10, width - 10, 100);
        assertEquals(0, pager.getScrollX());
        // A slow 30 px drag from the middle is neither far nor fast enough, so the pager snaps
        // back to 0.
        swipe(pager, width / 2f, width / 2f - 30, 2000);
        assertEquals(0, pager.getScrollX());
        // Four forward swipes on three pages: the last two are absorbed at the end, leaving the
        // offset at two widths.
        for (int i = 0; i < 4; i++) {
            swipe(pager, width - 10, 10, 100);
        }
        assertEquals(2 * width, pager.getScrollX());
    }

    @Test
    public void applyNowShowsProgressAndFollowsDownloadStates() {
        ReadMeNewActivity activity = Robolectric.setupActivity(ReadMeNewActivity.class);
        Button apply = activity.findViewById(R.id.readme_apply_now1);
        View applyLayout = activity.findViewById(R.id.Layout2_1);
        View progressLayout = activity.findViewById(R.id.Layout2_2);
        ProgressBar bar = activity.findViewById(R.id.downprocess_horizontal);
        TextView size = activity.findViewById(R.id.themeSize);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the real network can be restored after simulating no connection.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();

        // With no active network, the click only shows the net-break toast and the progress row
        // stays hidden.
        shadowOf(cm).setActiveNetworkInfo(null);
        apply.performClick();
        assertEquals(app.getString(R.string.frame_viewfacotry_net_break_text), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, progressLayout.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Online, the click swaps the apply row for the progress row.
        apply.performClick();
        assertEquals(View.VISIBLE, progressLayout.getVisibility());
        assertEquals(View.INVISIBLE, applyLayout.getVisibility());

        sendState(ReadMeSlidingView.WORLD_CUP_ID, 0, 40, "1.2M", "3.0M");
        assertEquals("1.2M/3.0M", size.getText().toString());
        assertEquals(40, bar.getProgress());
        // An update for another identification must leave this bar at 40.
        sendState("6922", 0, 90, "2.7M", "3.0M");
        assertEquals(40, bar.getProgress());
        // At progress 100 the bar switches to indeterminate.
        sendState(ReadMeSlidingView.WORLD_CUP_ID, 0, 100, "3.0M", "3.0M");
        assertTrue(bar.isIndeterminate());
        // State 7 brings back the apply row and hides progress, so the button can be tried again.
        sendState(ReadMeSlidingView.WORLD_CUP_ID, 7, 0, null, null);
        assertEquals(View.VISIBLE, applyLayout.getVisibility());
        assertEquals(View.INVISIBLE, progressLayout.getVisibility());

        apply.performClick();
        // After state 3 the progress row is removed entirely and the button reads as apply; a
        // further click must not bring progress back.
        sendState(ReadMeSlidingView.WORLD_CUP_ID, 3, 100, null, null);
        assertEquals(View.GONE, progressLayout.getVisibility());
        assertEquals(app.getString(R.string.common_button_apply), apply.getText().toString());
        apply.performClick();
        assertEquals(View.GONE, progressLayout.getVisibility());
    }

    @Test
    public void destroyedGuideLetsGoOfItsReceiver() {
        // Runs the whole lifecycle down to destroy, then checks that no ThemeStateReceiver is left
        // registered with the application.
        ActivityController<ReadMeNewActivity> controller = Robolectric.buildActivity(ReadMeNewActivity.class).setup();
        controller.pause().stop().destroy();
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            BroadcastReceiver r = w.getBroadcastReceiver();
            assertFalse(r instanceof ThemeStateReceiver);
        }
    }

    @Test
    public void downloadThemeInstallsAndAppliesTheBundledTheme() throws Exception {
        // Sets the on-scene flag, which downloadTheme clears when done; the loop polls for that,
        // giving up after 10 s.
        LauncherApp.setOnScene(true);
        ThemeDownloadHelper.downloadTheme(app);
        long end = System.currentTimeMillis() + 10000;
        while (LauncherApp.isOnScene() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // The theme must land in folder 6922 under THEME_DIR, contain a wallpaper, be stored as
        // the current theme and be set as the system wallpaper.
        String path = ThemeDownloadHelper.TEMP_THEME_PATH;
        assertEquals(new File(ThemeInstaller.THEME_DIR, "6922").getPath(), path);
        assertTrue(new File(path, "wallpaper.png").exists());
        assertEquals(path, app.getSharedPreferences(ThemeHelper.PREFS_NAME, 0).getString(ThemeHelper.KEY_CURRENT_THEME, null));
        assertEquals(32, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        assertFalse(LauncherApp.isOnScene());
    }

    @Test
    public void installerRefusesFilesThatAreNoThemePackage() throws Exception {
        // A file with the theme extension but no zip content must give null, not an exception.
        File notZip = File.createTempFile("bad", ".apt");
        try (FileOutputStream out = new FileOutputStream(notZip)) {
            out.write("not a theme".getBytes());
        }
        assertNull(ThemeInstaller.getInstance().installAptTheme(notZip.getPath()));
        // A valid zip whose theme.properties has a name but no id is refused with null as well.
        File noId = File.createTempFile("noid", ".apt");
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new FileOutputStream(noId))) {
            zip.putNextEntry(new java.util.zip.ZipEntry("theme.properties"));
            zip.write("name=x\n".getBytes());
        }
        assertNull(ThemeInstaller.getInstance().installAptTheme(noId.getPath()));
    }
}
