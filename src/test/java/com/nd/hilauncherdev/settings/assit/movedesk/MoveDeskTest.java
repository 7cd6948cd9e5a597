/*
 * Drives the desktop-moving wizard under Robolectric from its entry points to a rebuilt Launcher.
 * The notifier tests check that the notification and launchMoveDesk start MoveDeskItemPreActivity
 * with the right first-move flag. The other tests register fake home apps whose OtherFavorites
 * provider serves chosen rows, then open the wizard and work its footer buttons, home list and
 * page thumbnails. They check the step reached, the rows written to this launcher's item table,
 * the backup table, the saved default screen and the Launcher that replaces the old one. Each step
 * change is followed by await before asserting, because the wizard loads and moves rows off the
 * main thread.
 */
package com.nd.hilauncherdev.settings.assit.movedesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hilauncherdev.datamodel.DataModel;
import com.nd.hilauncherdev.framework.view.commonview.FooterView;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.config.ConfigManager;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.core.db.LauncherDatabase;
import com.nd.hilauncherdev.launcher.model.ItemTable;
import com.nd.hilauncherdev.settings.assit.MoveDeskNotifier;
import com.supermobi.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoveDeskTest {

    /** Another home app's favorites provider, serving the rows a test gives it. */
    public static class OtherFavorites extends ContentProvider {
        /**
         * The order of these names fixes where each value sits in the arrays built by app and
         * widget, so a row array must list its ten values in exactly this order.
         */
        static final String[] COLUMNS = { "container", "screen", "cellX", "cellY", "spanX", "spanY", "itemType",
                "title", "intent", "appWidgetProvider" };
        /**
         * installHome fills this list after the provider is created; query reads it on every call,
         * so rows added later would still be served.
         */
        final List<Object[]> rows = new ArrayList<Object[]>();
        /**
         * When set, query throws SecurityException instead of answering, which is how the test of
         * unreadable homes makes one provider deny reads.
         */
        boolean refuse;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (refuse) {
                throw new SecurityException("no READ_SETTINGS");
            }
            // A new MatrixCursor for each query gives every caller its own cursor positioned
            // before the first row; an empty rows list yields an empty cursor.
            MatrixCursor c = new MatrixCursor(COLUMNS);
            for (Object[] row : rows) {
                c.addRow(row);
            }
            return c;
        }

        /**
         * Only query serves data; getType, insert, delete and update store nothing and return null
         * or zero.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * A flattened component name: unflattenFromString turns it into the provider of the bound
     * widget info, and widget rows carry it in the appWidgetProvider column so the two match.
     */
    private static final String WEATHER = "com.other.weather/.WeatherWidget";
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MoveDeskItemPreActivity> wizardController;

    /**
     * Builds a 1x1 row of itemType 0 at the given screen and cell, launching class
     * com.example.Main in package com.example plus the title; for example title Mail targets
     * package com.example.Mail. The intent is stored in its toUri(0) form.
     */
    private static Object[] app(int screen, int x, int y, String title) {
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.example." + title, "com.example.Main");
        return new Object[] { -100, screen, x, y, 1, 1, 0, title, intent.toUri(0), null };
    }

    /**
     * A 4x1 Weather row of itemType 4 with no intent, so desktopRows reports its spanX as 4, as in
     * Weather@1,0,0,4.
     */
    private static Object[] widget(int screen, int x, int y) {
        return new Object[] { -100, screen, x, y, 4, 1, 4, "Weather", null, WEATHER };
    }

    /**
     * Registers pkg.Home for MAIN with the HOME and DEFAULT categories so the wizard can find it
     * as a home app. With withProvider it also creates an OtherFavorites under the authority
     * pkg.settings, holding the given rows, and returns it. Without it, it returns null and the
     * home has no provider to read.
     */
    private OtherFavorites installHome(String pkg, boolean withProvider, Object[]... rows) {
        ComponentName home = new ComponentName(pkg, pkg + ".Home");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(home);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(home, filter);
        if (!withProvider) {
            return null;
        }
        OtherFavorites provider = Robolectric.buildContentProvider(OtherFavorites.class).create(pkg + ".settings").get();
        for (Object[] row : rows) {
            provider.rows.add(row);
        }
        return provider;
    }

    /**
     * Starts the wizard with the first-move flag and waits for the expected step; the controller
     * is kept so a test can later pause, stop and destroy the activity.
     */
    private MoveDeskItemPreActivity open(boolean first, int step) {
        Intent intent = new Intent(app, MoveDeskItemPreActivity.class)
                .putExtra(MoveDeskItemPreActivity.EXTRA_IS_FIRST_MOVE_DESK, first);
        wizardController = Robolectric.buildActivity(MoveDeskItemPreActivity.class, intent).setup();
        MoveDeskItemPreActivity wizard = wizardController.get();
        await(wizard, step);
        return wizard;
    }

    /**
     * Polls at most 500 times, running queued main-looper tasks and then sleeping 10 ms so
     * background work can post back; it stops early once the step matches and the dialog is
     * dismissed. If that never happens within about five seconds, the final asserts fail the test.
     */
    private static void await(MoveDeskItemPreActivity wizard, int step) {
        for (int i = 0; i < 500 && !(wizard.currentStep == step && wizard.dialogDismissed); i++) {
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        assertEquals(step, wizard.currentStep);
        assertFalse(wizard.progressDialog.isShowing());
    }

    /**
     * Renders each item-table row as title@screen,cellX,cellY,spanX, sorted by screen and then
     * cellX. For example app(1, 1, 3, "Maps") becomes Maps@1,1,3,1. The sort makes the joined
     * string that tests compare deterministic.
     */
    private List<String> desktopRows(Context context) {
        List<String> rows = new ArrayList<String>();
        Cursor c = context.getContentResolver().query(ItemTable.getContentUri(), null, null, null, "screen, cellX");
        while (c.moveToNext()) {
            rows.add(c.getString(c.getColumnIndex("title")) + "@" + c.getInt(c.getColumnIndex("screen")) + ","
                    + c.getInt(c.getColumnIndex("cellX")) + "," + c.getInt(c.getColumnIndex("cellY")) + ","
                    + c.getInt(c.getColumnIndex("spanX")));
        }
        c.close();
        return rows;
    }

    /**
     * Returns the index-th child of the FooterView with that id; in bottom_oper_area, index 1
     * advances the wizard and index 0 returns from the preview to the home list.
     */
    private static View button(Activity a, int footer, int index) {
        return ((FooterView) a.findViewById(footer)).getChildAt(index);
    }

    /** A user taps only a shown, enabled control. */
    private static void tap(View v) {
        // Checking visibility and enabled state first makes a test fail instead of clicking a
        // control the user could not reach.
        assertTrue(v.isShown());
        assertTrue(v.isEnabled());
        v.performClick();
    }

    @Test
    public void notificationTellsTheAppNameAndOpensTheWizard() {
        // Posts the notification, then builds the wizard from the notification's saved content
        // intent, which must leave isFirstMoveDesk false.
        MoveDeskNotifier.showMoveDeskNotification(app);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Bring your old desktop into Launcher", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertFalse(Robolectric.buildActivity(MoveDeskItemPreActivity.class, tap).setup().get().isFirstMoveDesk);
    }

    @Test
    public void launchMoveDeskOpensTheWizardFromAnActivity() {
        // A plain host activity records the intent that launchMoveDesk starts, which must open the
        // wizard with isFirstMoveDesk true and add the expected analytics event.
        Activity host = Robolectric.setupActivity(Activity.class);
        MoveDeskNotifier.launchMoveDesk(host, true);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(MoveDeskItemPreActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(MoveDeskItemPreActivity.class, started).setup().get().isFirstMoveDesk);
        assertTrue(HiAnalytics.EVENTS.contains("61701701 1"));
    }

    @Test
    public void listsHomesAndPreviewsTheChosenOnesPages() {
        // Two readable homes give two list entries. com.other.home has Mail on page 0 and Maps and
        // Camera on page 1, so its preview shows two thumbnails, and page 1 holds two children
        // with Maps first.
        installHome("com.other.home", true, app(0, 0, 0, "Mail"), app(1, 1, 3, "Maps"), app(1, 2, 2, "Camera"));
        installHome("com.second.home", true, app(0, 0, 0, "Phone"));
        MoveDeskItemPreActivity wizard = open(false, MoveDeskItemPreActivity.MODE_NORMAL);
        ListView list = (ListView) wizard.findViewById(R.id.lv_home_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, button(wizard, R.id.bottom_oper_area, 0).getVisibility());
        assertFalse(button(wizard, R.id.bottom_oper_area, 1).isEnabled());

        // The test does not fix the adapter's order of homes, so the position of com.other.home is
        // looked up rather than assumed.
        int other = ((HomeItem) list.getAdapter().getItem(0)).packageName.equals("com.other.home") ? 0 : 1;
        // Forward stays disabled until a home is picked.
        shadowOf(list).performItemClick(other);
        assertTrue(button(wizard, R.id.bottom_oper_area, 1).isEnabled());
        tap(button(wizard, R.id.bottom_oper_area, 1));
        await(wizard, MoveDeskItemPreActivity.MODE_PREVIEW);

        assertEquals(View.VISIBLE, wizard.findViewById(R.id.preview_page).getVisibility());
        assertEquals(View.VISIBLE, button(wizard, R.id.bottom_oper_area, 0).getVisibility());
        ViewGroup thumbs = (ViewGroup) wizard.findViewById(R.id.move_desk_pre_scale_workspace);
        assertEquals(2, thumbs.getChildCount());
        ViewGroup page1 = (ViewGroup) wizard.cellLayouts.get(1);
        assertEquals(2, page1.getChildCount());
        assertEquals("Maps", ((TextView) page1.getChildAt(0)).getText().toString());
        // The first thumbnail starts selected; tapping the second sets defaultScreenIndex to 1 and
        // moves the selection off the first.
        assertTrue(thumbs.getChildAt(0).isSelected());

        tap(thumbs.getChildAt(1));
        assertEquals(1, wizard.defaultScreenIndex);
        assertTrue(thumbs.getChildAt(1).isSelected());
        assertFalse(thumbs.getChildAt(0).isSelected());
    }

    @Test
    public void aPreviewWithFewerPagesTakesBackTheDefaultScreen() {
        // com.other.home spans pages 0 to 2, and com.second.home has only page 0. Page 2 is picked
        // as the default in the first home's preview before switching homes. The selection must
        // therefore fall back to the only page, and the move must save default screen 0.
        installHome("com.other.home", true, app(0, 0, 0, "Mail"), app(1, 1, 3, "Maps"), app(2, 2, 2, "Camera"));
        installHome("com.second.home", true, app(0, 0, 0, "Phone"));
        MoveDeskItemPreActivity wizard = open(false, MoveDeskItemPreActivity.MODE_NORMAL);
        ListView list = (ListView) wizard.findViewById(R.id.lv_home_list);
        int other = ((HomeItem) list.getAdapter().getItem(0)).packageName.equals("com.other.home") ? 0 : 1;
        shadowOf(list).performItemClick(other);
        tap(button(wizard, R.id.bottom_oper_area, 1));
        await(wizard, MoveDeskItemPreActivity.MODE_PREVIEW);
        ViewGroup thumbs = (ViewGroup) wizard.findViewById(R.id.move_desk_pre_scale_workspace);
        // Thumbnail index 2 is a page the second home does not have.
        tap(thumbs.getChildAt(2));
        tap(button(wizard, R.id.bottom_oper_area, 0));
        shadowOf(list).performItemClick(1 - other);
        tap(button(wizard, R.id.bottom_oper_area, 1));
        await(wizard, MoveDeskItemPreActivity.MODE_PREVIEW);
        assertEquals(1, thumbs.getChildCount());
        assertTrue(thumbs.getChildAt(0).isSelected());
        // As in the normal-move test, the first forward tap opens the backup page and the second
        // starts the move.
        tap(button(wizard, R.id.bottom_oper_area, 1));
        tap(button(wizard, R.id.bottom_oper_area, 1));
        await(wizard, MoveDeskItemPreActivity.MODE_SUCCESS);
        assertEquals(0, ConfigManager.getInstance().getDefaultScreen());
    }

    @Test
    public void normalMoveBacksUpThenPutsTheDesktopInThisLauncher() {
        // Gives this launcher an existing row titled Old, which must be copied to favorites_backup
        // and must be gone from the item table after the move.
        ContentValues old = new ContentValues();
        old.put("container", -100);
        old.put("title", "Old");
        app.getContentResolver().insert(ItemTable.getContentUri(), old);
        // A Launcher is running before the move so the test can later check that it is replaced by
        // a new one.
        Intent home = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Launcher launcher = Robolectric.buildActivity(Launcher.class, home).setup().get();
        // The fifth row has container 7; the final row list shows that it is not carried over.
        installHome("com.other.home", true, app(0, 0, 0, "Mail"), app(0, 2, 1, "Clock"), app(1, 1, 3, "Maps"),
                widget(1, 0, 0), new Object[] { 7, 0, 0, 0, 1, 1, 0, "InFolder", "#Intent;end", null });

        MoveDeskItemPreActivity wizard = open(false, MoveDeskItemPreActivity.MODE_PREVIEW); // one home: straight to its preview
        // When the list step is skipped, the back control stays hidden.
        assertEquals(View.GONE, button(wizard, R.id.bottom_oper_area, 0).getVisibility());
        // Thumbnail 1 makes page 1 the default screen, checked at the end through ConfigManager
        // and the rebuilt workspace.
        tap(((ViewGroup) wizard.findViewById(R.id.move_desk_pre_scale_workspace)).getChildAt(1));
        tap(button(wizard, R.id.bottom_oper_area, 1));
        assertEquals(View.VISIBLE, wizard.findViewById(R.id.back_up_page).getVisibility());
        wizard.backupCheckBox.setChecked(true);
        // The shadow widget host hands out id 7 on its next allocation, the id the bind and
        // configure steps below must carry.
        shadowOf(wizard.controller.widgetHost).setAppWidgetIdToAllocate(7);
        tap(button(wizard, R.id.bottom_oper_area, 1));

        // Moving the Weather widget makes the wizard ask for permission with ACTION_APPWIDGET_BIND
        // for a result. The test registers provider info with a configure activity as bound to id
        // 7 and then answers RESULT_OK. The wizard must then start that configure activity with
        // the same id.
        Intent bind = shadowOf(wizard).getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.getAction());
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = ComponentName.unflattenFromString(WEATHER);
        info.configure = new ComponentName("com.other.weather", "com.other.weather.Setup");
        shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(7, info);
        shadowOf(wizard).receiveResult(bind, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
        Intent configure = shadowOf(wizard).getNextStartedActivity();
        assertEquals(info.configure, configure.getComponent());
        assertEquals(7, configure.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        await(wizard, MoveDeskItemPreActivity.MODE_SUCCESS);

        assertEquals(View.VISIBLE, wizard.findViewById(R.id.move_success_page).getVisibility());
        // Four rows in screen and cellX order; the container-7 row and Old are absent.
        assertEquals("[Mail@0,0,0,1, Clock@0,2,1,1, Weather@1,0,0,4, Maps@1,1,3,1]", desktopRows(app).toString());
        LauncherDatabase db = LauncherDatabase.open(app);
        Cursor backup = db.query("SELECT title FROM favorites_backup");
        assertTrue(backup.moveToFirst());
        assertEquals("Old", backup.getString(0));
        db.close();
        assertEquals(1, ConfigManager.getInstance().getDefaultScreen());

        // The success page's button finishes the wizard. After destroy and idling, move_desk_time
        // must read -1, and DataModel must hold a new Launcher that shows Mail at cell 0,0 and
        // starts on screen 1.
        tap(button(wizard, R.id.suc_face_bottom, 0));
        assertTrue(wizard.isFinishing());
        wizardController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1L, ConfigManager.getInstance().getSharedPreferences().getLong("move_desk_time", 0));
        Launcher rebuilt = DataModel.getLauncher();
        assertNotSame(launcher, rebuilt);
        assertEquals("Mail", ((TextView) rebuilt.workspace.getCellLayoutAt(0).getChildAtCell(0, 0)).getText().toString());
        assertEquals(1, rebuilt.workspace.getCurrentScreen());
    }

    @Test
    public void firstRunMovesFromThePreviewAndAsksBeforeLeaving() {
        // With the first-move flag true, the preview's forward button reads Begin move and starts
        // the move without a backup step, and no default screen is chosen, leaving -1.
        installHome("com.other.home", true, app(0, 0, 0, "Mail"), app(1, 3, 4, "Maps"));
        MoveDeskItemPreActivity wizard = open(true, MoveDeskItemPreActivity.MODE_PREVIEW);
        assertEquals("Begin move", ((TextView) button(wizard, R.id.bottom_oper_area, 1)).getText().toString());
        assertEquals(-1, wizard.defaultScreenIndex);

        // Back on the preview asks for confirmation first; the negative button keeps the wizard
        // open.
        wizard.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Stop moving the desktop?", shadowOf(ask).getMessage().toString());
        tap(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(wizard.isFinishing());

        tap(button(wizard, R.id.bottom_oper_area, 1));
        await(wizard, MoveDeskItemPreActivity.MODE_SUCCESS);
        assertEquals("[Mail@0,0,0,1, Maps@1,3,4,1]", desktopRows(app).toString());
        // Once the move has succeeded, back finishes the wizard without asking.
        wizard.onBackPressed();
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void homesWithoutAReadableDesktopAreNotListed() {
        // Each home fails in a different way: one has no provider, one provider throws
        // SecurityException, and one serves only a container-7 row. None may be listed, and
        // forward stays disabled.
        installHome("com.bare.home", false);
        installHome("com.locked.home", true, app(0, 0, 0, "Mail")).refuse = true;
        installHome("com.empty.home", true, new Object[] { 7, 0, 0, 0, 1, 1, 0, "InFolder", "#Intent;end", null });
        MoveDeskItemPreActivity wizard = open(false, MoveDeskItemPreActivity.MODE_NORMAL);
        assertEquals(0, ((ListView) wizard.findViewById(R.id.lv_home_list)).getAdapter().getCount());
        assertFalse(button(wizard, R.id.bottom_oper_area, 1).isEnabled());
    }

    @Test
    public void refusedWidgetBindLeavesOnlyTheWidgetBehind() {
        // Cancelling the bind request does not stop the move: only the widget row is dropped, and
        // Mail still lands at 0,0.
        installHome("com.other.home", true, app(0, 0, 0, "Mail"), widget(0, 0, 1));
        MoveDeskItemPreActivity wizard = open(true, MoveDeskItemPreActivity.MODE_PREVIEW);
        shadowOf(wizard.controller.widgetHost).setAppWidgetIdToAllocate(9);
        tap(button(wizard, R.id.bottom_oper_area, 1));
        Intent bind = shadowOf(wizard).getNextStartedActivityForResult().intent;
        shadowOf(wizard).receiveResult(bind, Activity.RESULT_CANCELED, null);
        await(wizard, MoveDeskItemPreActivity.MODE_SUCCESS);
        assertEquals("[Mail@0,0,0,1]", desktopRows(app).toString());
    }

    @Test
    public void theRebuiltLauncherHostsTheMovedWidgetAtItsCellAndSpans() {
        // Here the widget provider is installed and binding is allowed, so the test feeds in no
        // bind result before waiting for success.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = ComponentName.unflattenFromString(WEATHER);
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(info);
        shadowOf(AppWidgetManager.getInstance(app)).setAllowedToBindAppWidgets(true);
        Robolectric.buildActivity(Launcher.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        installHome("com.other.home", true, widget(0, 0, 1));
        MoveDeskItemPreActivity wizard = open(true, MoveDeskItemPreActivity.MODE_PREVIEW);
        shadowOf(wizard.controller.widgetHost).setAppWidgetIdToAllocate(5);
        tap(button(wizard, R.id.bottom_oper_area, 1));
        await(wizard, MoveDeskItemPreActivity.MODE_SUCCESS);
        wizard.onBackPressed();
        wizardController.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        Launcher rebuilt = DataModel.getLauncher();
        // The rebuilt launcher must host id 5 at cell 0,1 with the same provider info; the same
        // view also answers for cell 3,1, so it spans four columns.
        AppWidgetHostView view = (AppWidgetHostView) rebuilt.workspace.getCellLayoutAt(0).getChildAtCell(0, 1);
        assertEquals(5, view.getAppWidgetId());
        assertSame(info, view.getAppWidgetInfo());
        assertSame(view, rebuilt.workspace.getCellLayoutAt(0).getChildAtCell(3, 1));
        // The rebuilt launcher's widget host must use the host id the wizard's controller declares
        // and must be listening.
        assertEquals(ItemPreController.APPWIDGET_HOST_ID, shadowOf(rebuilt.appWidgetHost).getHostId());
        assertTrue(shadowOf(rebuilt.appWidgetHost).isListening());
    }
}
