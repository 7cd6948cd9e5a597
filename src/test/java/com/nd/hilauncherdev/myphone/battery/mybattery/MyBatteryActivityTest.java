/*
 * Drives MyBatteryActivity under Robolectric and checks several behaviours: which tab page it
 * opens on, the first-run tip dialog, the mode and timer lists, the manage page's battery readings
 * and settings toggles, the release of receivers and observers on stop, the ranking lists, and the
 * available-time and gear screens. Every open() runs setup and then lets 500 ms of simulated
 * main-looper time pass, so delayed posts have run before any assertion. Battery state is fed in
 * as sticky ACTION_BATTERY_CHANGED broadcasts. Background loads are awaited by idling the main
 * looper until a footer button is enabled again. The @Before hook keeps the tip dialog hidden,
 * except in the one test that turns the exemption off.
 */
package com.nd.hilauncherdev.myphone.battery.mybattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hilauncherdev.framework.view.commonview.MyphoneTabContainer;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.myphone.battery.mybattery.service.BatteryService;
import com.supermobi.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MyBatteryActivityTest {

    /**
     * The Robolectric application, shared by the helpers and tests; every system service shadowed
     * here is fetched from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void exemptFromBatteryOptimisation() {
        // Most runs are not about the tip dialog: the app counts as exempt, so no tip shows.
        PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        shadowOf(pm).setIgnoringBatteryOptimizations(app.getPackageName(), true);
    }

    /**
     * Returns the controller rather than the activity so a test can drive later lifecycle steps
     * such as pause, stop and restart.
     */
    private ActivityController<MyBatteryActivity> open(Intent intent) {
        ActivityController<MyBatteryActivity> c = Robolectric.buildActivity(MyBatteryActivity.class, intent).setup();
        // idleFor advances the simulated clock, so main-looper tasks posted with a delay of up to
        // 500 ms also run before the caller looks at the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return c;
    }

    private MyBatteryActivity open() {
        return open(new Intent(app, MyBatteryActivity.class)).get();
    }

    /** Runs the main looper until the background loads have reached it. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // This allows up to 500 rounds of idling plus a 10 ms real sleep, about 5 s of wall time,
        // so work on background threads can finish and post to the main looper; the assertion
        // below fails the test if the condition never holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * A sticky broadcast is also handed to receivers registered later, which is why a test can
     * send it before opening the activity. A scale of 100 makes the level equal the percent, and a
     * temperature of 315 is 31.5 °C in BatteryManager's tenths of a degree.
     */
    private static void battery(Context c, int level, int plugged) {
        c.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315));
        // Idling delivers the broadcast to receivers that are already registered, so the views
        // reflect it once this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MyphoneTabContainer tabs(MyBatteryActivity activity) {
        // Relies on the tab container being the first child of the content view.
        return (MyphoneTabContainer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void opensOnTheAskedPageWithThreeTabsAndStartsTheService() {
        MyBatteryActivity activity = open();
        // With no extras the activity shows three tabs, opens on page 1 and marks that page's tab
        // as selected.
        assertEquals(3, tabs(activity).getViewPagerTab().getChildCount());
        assertEquals(1, tabs(activity).getViewPager().getCurrentScreen());
        assertTrue(tabs(activity).getViewPagerTab().getChildAt(1).isSelected());
        // Setup also starts BatteryService and records the analytics event checked on the next
        // line.
        assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(HiAnalytics.EVENTS.contains("61701101 4"));

        Intent toRanking = new Intent(app, MyBatteryActivity.class).putExtra(MyBatteryActivity.EXTRA_SELECTED_TAB, 2);
        assertEquals(2, tabs(open(toRanking).get()).getViewPager().getCurrentScreen());
        // EXTRA_FROM_NOTIFY wins over EXTRA_SELECTED_TAB: the same intent that asked for page 2
        // now opens page 0.
        Intent fromNotify = new Intent(toRanking).putExtra(MyBatteryActivity.EXTRA_FROM_NOTIFY, true);
        assertEquals(0, tabs(open(fromNotify).get()).getViewPager().getCurrentScreen());
    }

    @Test
    public void superSavingModeInForceOpensTheModesPage() {
        // The super-saving mode (id 1) is brightness 30 and a 15 s timeout.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        // Manual brightness mode at 30 with a 15000 ms timeout matches the super-saving mode, so
        // the activity opens on the modes page (0) rather than the default page 1.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 30);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);
        assertEquals(0, tabs(open()).getViewPager().getCurrentScreen());
    }

    @Test
    public void firstRunTipUntilDontRemindIsTicked() {
        PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // Undoes the @Before exemption so that this run shows the tip.
        shadowOf(pm).setIgnoringBatteryOptimizations(app.getPackageName(), false);
        open();
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tip.isShowing());
        assertTrue(shadowOf(tip).getMessage().toString().contains(app.getString(R.string.mybattery_battery_first_phone_text)));
        ((CheckBox) shadowOf(tip).getView()).performClick();
        // The checkbox is ticked before the positive button is pressed, which is what makes the
        // choice stick: the second open below shows no dialog.
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tip.isShowing());

        // Clears the record of the last dialog, so a null afterwards proves that the second open
        // created no dialog at all.
        ShadowAlertDialog.reset();
        open();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void modeAndTimerListsFillAndTheirAddButtonsAddRows() throws Exception {
        MyBatteryActivity activity = open();
        // The first footer child of each list is enabled only once its load has finished, so both
        // being enabled means both lists are filled.
        await(() -> activity.modeFooter.getChildAt(0).isEnabled() && activity.timeFooter.getChildAt(0).isEnabled());
        assertEquals(2, activity.modeAdapter.getCount());
        assertEquals(View.GONE, activity.modeView.getVisibility());
        // the untouched host is automatic brightness and a 60 s timeout: the normal mode
        assertEquals("Normal (now)", ((CharSequence[]) activity.modeAdapter.getItem(0))[0].toString());
        // A fresh host has no timers, so the list is empty and its empty view is shown.
        assertEquals(0, activity.timeAdapter.getCount());
        assertEquals(View.VISIBLE, activity.timeSwitchEmptyView.getVisibility());

        // Each add button appends one row: the mode list grows from 2 to 3 with "My mode 2" at
        // index 2, and the new timer row names "Super saving" in its second column.
        activity.modeFooter.getChildAt(0).performClick();
        activity.timeFooter.getChildAt(0).performClick();
        await(() -> activity.modeAdapter.getCount() == 3 && activity.timeAdapter.getCount() == 1);
        assertEquals("My mode 2", ((CharSequence[]) activity.modeAdapter.getItem(2))[0].toString());
        assertEquals("Super saving", ((CharSequence[]) activity.timeAdapter.getItem(0))[1].toString());
        assertEquals(View.GONE, activity.timeSwitchEmptyView.getVisibility());
    }

    @Test
    public void managePageShowsEachBatteryReadingAndFollowsSettings() {
        // The reading is sent before opening so the sticky intent is already there when the
        // activity registers its receiver.
        battery(app, 40, 0);
        MyBatteryActivity activity = open();
        View page = activity.sdManageView;
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_battery_image_time).getVisibility());
        assertEquals("40%", text(page, R.id.battery_level_text));
        assertEquals("Time left 8h45m", text(page, R.id.battery_time_text));
        assertEquals("Not charging", text(activity.cdProtectView, R.id.battery_protect_state));

        // Plugging into AC at 80% switches the text from time left to time until full; 20% of 204
        // minutes is 40.8, which shows as 0h40m.
        battery(activity, 80, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals("80%", text(page, R.id.battery_level_text));
        // linear estimate: 20% of 204 minutes
        assertEquals("Full in 0h40m", text(page, R.id.battery_time_text));
        assertEquals("Charging (charger)", text(activity.cdProtectView, R.id.battery_protect_state));

        // The page observes the settings, so changing them and idling updates the labels without
        // reopening; a brightness of 255 out of 255 shows as 100%.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Screen timeout: 30 s", text(page, R.id.battery_toggle_timeout));
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Brightness: 100%", text(page, R.id.battery_toggle_brightness));

        // Clicking the timeout toggle while it is at 30 s moves it to 60000 ms.
        page.findViewById(R.id.battery_toggle_timeout).performClick();
        assertEquals(60000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
    }

    @Test
    public void stopReleasesTheBatteryReceiverAndObserversUntilTheNextStart() {
        ActivityController<MyBatteryActivity> c = open(new Intent(app, MyBatteryActivity.class));
        Uri timeout = Settings.System.getUriFor(Settings.System.SCREEN_OFF_TIMEOUT);
        // Stopping unregisters the timeout observer; restarting and resuming registers exactly one
        // again rather than stacking a duplicate.
        c.pause().stop();
        assertEquals(0, shadowOf(app.getContentResolver()).getContentObservers(timeout).size());
        c.restart().resume();
        assertEquals(1, shadowOf(app.getContentResolver()).getContentObservers(timeout).size());
        // the data receiver and the battery receiver
        assertEquals(2, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).size());
    }

    @Test
    public void rankingListsFillAndAnalyseAgainReloads() throws Exception {
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // Maps has 3,000,000 ms in the foreground and mail has 1,000,000 ms, so maps ranks first
        // with 3 / (3 + 1) = 75%.
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder().setPackageName("com.example.maps")
                .setFirstTimeStamp(now - 3600000).setLastTimeStamp(now).setTotalTimeInForeground(3000000).build());
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder().setPackageName("com.example.mail")
                .setFirstTimeStamp(now - 3600000).setLastTimeStamp(now).setTotalTimeInForeground(1000000).build());
        MyBatteryActivity activity = open();
        await(() -> activity.powerUsageFooter.getChildAt(0).isEnabled());
        ListAdapter software = activity.powerUsageListView.getAdapter();
        assertEquals("com.example.maps", ((CharSequence[]) software.getItem(0))[0].toString());
        assertEquals("75%", ((CharSequence[]) software.getItem(0))[1].toString());
        ListAdapter hardware = activity.hardwareListView.getAdapter();
        assertTrue(hardware.getCount() > 0);
        assertEquals(View.GONE, activity.powerUsageTabView.getVisibility());

        // Clicking a software row opens the app's details, addressed by a package: URI.
        activity.powerUsageListView.performItemClick(null, 0, 0);
        assertEquals("package:com.example.maps", shadowOf(activity).getNextStartedActivity().getDataString());

        int before = hardware.getCount();
        // With bluetooth turned on, analysing again adds one hardware row; the footer button stays
        // disabled until the reload ends.
        android.bluetooth.BluetoothAdapter.getDefaultAdapter().enable();
        activity.powerUsageFooter.getChildAt(0).performClick();
        assertFalse(activity.powerUsageFooter.getChildAt(0).isEnabled());
        await(() -> activity.powerUsageFooter.getChildAt(0).isEnabled());
        assertEquals(before + 1, activity.hardwareListView.getAdapter().getCount());
    }

    @Test
    public void availableTimeScreenListsEachUseAndBackCloses() {
        // The battery level is passed in the intLevel extra, here 50%.
        MyBatteryAvailableTimeActivity activity = Robolectric.buildActivity(MyBatteryAvailableTimeActivity.class,
                new Intent(app, MyBatteryAvailableTimeActivity.class).putExtra("intLevel", 50)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.available_time_list);
        assertEquals(6, list.getAdapter().getCount());
        // standby: 200 h at 100%, so 100 h at 50%
        assertEquals("Standby", ((CharSequence[]) list.getAdapter().getItem(0))[0].toString());
        assertEquals("100h00min", ((CharSequence[]) list.getAdapter().getItem(0))[1].toString());
        // The second use halves in the same way, which puts it at 7 h at 100%.
        assertEquals("03h30min", ((CharSequence[]) list.getAdapter().getItem(1))[1].toString());
        activity.findViewById(R.id.framework_container_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gearKeepsTheStatusBarIconSettingAndBackCloses() {
        MyBatteryActivity activity = open();
        // The gear is taken to be the third child of the title bar's parent.
        View gear = ((ViewGroup) activity.findViewById(R.id.framework_container_title).getParent()).getChildAt(2);
        gear.performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The first menu item turns on the status-bar icon setting, which is read back from
        // BatterySettings.
        shadowOf(menu).clickOnItem(0);
        assertTrue(BatterySettings.getInstance(activity).getBoolean(BatterySettings.STATEBAR_ICON, false));
        activity.findViewById(R.id.framework_container_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
