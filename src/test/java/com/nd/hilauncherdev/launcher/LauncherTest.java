/*
 * Robolectric tests for starting the `Launcher`. Rows written to the item table through the
 * content resolver before `setup` appear as icons on their stored page and cell. Screen listeners
 * hear only real page changes, and clicking an icon starts its stored intent. Further tests cover
 * which page opens first, and how the clean-push notification depends on the recorded start and
 * push times. The two static helpers are shared with `HomeScreenExample`.
 */
package com.nd.hilauncherdev.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nd.hilauncherdev.datamodel.DataModel;
import com.nd.hilauncherdev.framework.CleanPushHelper;
import com.nd.hilauncherdev.kitset.config.ConfigManager;
import com.nd.hilauncherdev.kitset.util.DeviceUtils;
import com.nd.hilauncherdev.launcher.app.LauncherApp;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.model.ItemTable;
import com.nd.hilauncherdev.launcher.screens.CellLayout;
import com.nd.hilauncherdev.launcher.screens.ScreenViewGroup;
import com.nd.hilauncherdev.launcher.support.ScreenChangeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * Resolves the manifest's launch entry for this package, so the tests start the activity the
     * same way the system would.
     */
    static Intent launcherIntent(Application app) {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * Writes one 1x1 desktop row of item type 0. The intent is stored as its `toUri(0)` string and
     * read back when the launcher binds rows.
     */
    static void insertDesktopRow(Application app, String title, int screen, int cellX, int cellY, Intent intent) {
        ContentValues values = new ContentValues();
        values.put("container", ItemInfo.CONTAINER_DESKTOP);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", 1);
        values.put("spanY", 1);
        values.put("itemType", 0);
        values.put("title", title);
        values.put("intent", intent.toUri(0));
        app.getContentResolver().insert(ItemTable.getContentUri(), values);
    }

    @Test
    public void startsFromLauncherIntentAndBindsDesktopRows() {
        Application app = RuntimeEnvironment.getApplication();
        // `LauncherApp`'s static context must be the Robolectric application itself.
        assertSame(app, LauncherApp.getApplicationContext());
        Intent mail = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("com.example.mail", "com.example.mail.Inbox"));
        insertDesktopRow(app, "Mail", 1, 2, 3, mail);
        insertDesktopRow(app, "Clock", 0, 0, 0, new Intent(Intent.ACTION_MAIN).setClassName("com.example.clock", "com.example.clock.Main"));

        Launcher launcher = Robolectric.buildActivity(Launcher.class, launcherIntent(app)).setup().get();
        assertSame(launcher, DataModel.getLauncher());
        ScreenViewGroup workspace = launcher.getScreenViewGroup();
        assertSame(workspace, launcher.workspace);
        // Mail sits on screen 1, so at least two pages must exist.
        assertTrue(workspace.getScreenCount() >= 2);
        assertTrue(launcher.isOnHomeScreen());

        CellLayout page = workspace.getCellLayoutAt(1);
        assertEquals(1, page.screen);
        View icon = page.getChildAtCell(2, 3);
        assertEquals("Mail", ((TextView) icon).getText().toString());
        assertSame(page, icon.getParent());
        // Cell (0, 0) of page 1 is empty because Clock was stored on screen 0.
        assertNull(page.getChildAtCell(0, 0));
        assertEquals("Clock", ((TextView) workspace.getCellLayoutAt(0).getChildAtCell(0, 0)).getText().toString());

        final StringBuilder told = new StringBuilder();
        workspace.addScreenChangeListener(0, new ScreenChangeListener() {
            public void onWorkspaceCurrentScreen() { told.append("on0 "); }
            public void offWorkspaceCurrentScreen() { told.append("off0 "); }
        });
        workspace.addScreenChangeListener(1, new ScreenChangeListener() {
            public void onWorkspaceCurrentScreen() { told.append("on1 "); }
            public void offWorkspaceCurrentScreen() { told.append("off1 "); }
        });
        workspace.snapToScreen(1);
        // The second snap to the page already shown must not notify again, so the log holds just
        // one off/on pair: "off0 on1 ".
        workspace.snapToScreen(1);
        assertEquals(1, workspace.getCurrentScreen());
        assertEquals("off0 on1 ", told.toString());

        // Clicking the bound icon starts the component stored in its row's intent.
        icon.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(mail.getComponent(), started.getComponent());
    }

    @Test
    public void opensOnTheStoredDefaultPageOrTheLastOne() {
        Application app = RuntimeEnvironment.getApplication();
        // A row on screen 4 makes page 4 exist. A stored default of 4 opens there, while a default
        // of 9 lies past the last page and opens page 4, the last one here.
        insertDesktopRow(app, "Far", 4, 0, 0, new Intent(Intent.ACTION_MAIN));
        ConfigManager.getInstance().setDefaultScreen(4);
        assertEquals(4, Robolectric.buildActivity(Launcher.class, launcherIntent(app)).setup().get().workspace.getCurrentScreen());
        ConfigManager.getInstance().setDefaultScreen(9);
        assertEquals(4, Robolectric.buildActivity(Launcher.class, launcherIntent(app)).setup().get().workspace.getCurrentScreen());
    }

    @Test
    public void startsRecordTheirTimeForTheCleanPushAndTheVersion() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        long now = System.currentTimeMillis();
        // The first start records its time; `cancelAll` then clears anything it posted.
        Robolectric.buildActivity(Launcher.class, launcherIntent(app)).setup();
        nm.cancelAll();
        ConfigManager.getInstance().setLastCleanPushTime(now - 25 * 3600000L);
        Robolectric.buildActivity(Launcher.class, launcherIntent(app)).setup();
        // A last clean push 25 hours back does not bring the notification on its own, since the
        // previous start was just recorded.
        assertNull(shadowOf(nm).getNotification(CleanPushHelper.NOTIFY_ID));
        ConfigManager.getInstance().setLastStartupTime(now - 31 * 60000L);
        Robolectric.buildActivity(Launcher.class, launcherIntent(app)).setup();
        // With the last start also moved 31 minutes back, the next start posts the clean-push
        // notification.
        assertNotNull(shadowOf(nm).getNotification(CleanPushHelper.NOTIFY_ID));

        app.onCreate(); // the app's next start, same version
        // A second `onCreate` with the same version keeps exactly one entry in the version list.
        assertEquals(Collections.singletonList(DeviceUtils.getVersionCode(app)), ConfigManager.getInstance().getVersionList());
    }
}
