/*
 * Tests BatteryUtils under Robolectric. The areas covered are brightness set through
 * BrightnessActivity, a round trip for each toggle, the fallbacks when reading the battery
 * percent, and the ongoing battery notification. That notification is posted by BatteryService and
 * by updateChargeNotification from a pool thread, and its buttons route through
 * NotifyRedirectActivity. The tests also cover the update notification, cleanMemory with a shadow
 * that frees memory on each kill, and small network and time helpers. Notifications are read back
 * from the shadow NotificationManager under the layout id, polling because they arrive off the
 * main thread. The @Before cancel keeps one test's notification from suppressing the first post in
 * the next.
 */
package com.nd.hilauncherdev.myphone.battery.toggle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.myphone.battery.BrightnessActivity;
import com.nd.hilauncherdev.myphone.battery.mybattery.MyBatteryActivity;
import com.nd.hilauncherdev.myphone.battery.mybattery.service.BatteryService;
import com.nd.hilauncherdev.myphone.battery.mybattery.util.BatteryPrefs;
import com.nd.hilauncherdev.notification.NotifyRedirectActivity;
import com.nd.hilauncherdev.upgrade.UpdateVersionActivity;
import com.supermobi.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class BatteryUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * The battery notification is posted under the id of its own layout resource, so tests look it
     * up by that id.
     */
    private static final int BATTERY_ID = R.layout.battery_flow_notification;

    @Before
    public void clearNotificationText() {
        // updateChargeNotification skips posting when its text has not changed, so each test
        // starts from a cancelled notification.
        BatteryUtils.cancelNotification(app);
    }

    /**
     * A null level builds an intent with no EXTRA_LEVEL at all, which exercises the fallback path
     * in getBatteryPercent.
     */
    private static Intent battery(Integer level, int status, int plugged) {
        Intent i = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_SCALE, 100);
        return level == null ? i : i.putExtra(BatteryManager.EXTRA_LEVEL, level);
    }

    /** Waits for a notification that a pool thread posts. */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        // Polls for up to 300 × 10 ms, about 3 s, without idling the main looper, because the
        // poster is a pool thread. Unlike the activity test's await, it returns null on timeout
        // instead of failing.
        for (int i = 0; i < 300 && value.get() == null; i++) {
            Thread.sleep(10);
        }
        return value.get();
    }

    private Notification posted() throws InterruptedException {
        return await(() -> shadowOf(nm).getNotification(BATTERY_ID));
    }

    private View shown(Notification n) {
        // Inflates the RemoteViews into a throwaway parent so the test can read their text and
        // click their buttons.
        return n.contentView.apply(app, new FrameLayout(app));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void brightnessGoesThroughBrightnessActivityAndAutoReadsZero() {
        // setBrightness does not write the value directly; it starts BrightnessActivity, which
        // applies 150/255 to its window and finishes at once.
        BatteryUtils.setBrightness(app, 150);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BrightnessActivity.class.getName(), started.getComponent().getClassName());
        BrightnessActivity a = Robolectric.buildActivity(BrightnessActivity.class, started).setup().get();
        assertTrue(a.isFinishing());
        assertEquals(150 / 255f, a.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(150, BatteryUtils.getBrightness(app));
        assertEquals(BatteryUtils.brightnessMiddleIcon, BatteryUtils.getBrightnessSwitchIcon(app));

        // In automatic mode, getBrightness reports 0 and the switch shows the auto icon.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        assertEquals(0, BatteryUtils.getBrightness(app));
        assertEquals(BatteryUtils.brightnessAutoIcon, BatteryUtils.getBrightnessSwitchIcon(app));
    }

    @Test
    public void eachToggleReadsBackWhatItWrote() {
        // The timeout is read and written in seconds: the default is 60, and writing 30 reads back
        // 30.
        assertEquals(60, BatteryUtils.getScreenOffTimeout(app));
        BatteryUtils.setScreenOffTimeout(app, 30);
        assertEquals(30, BatteryUtils.getScreenOffTimeout(app));

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        BatteryUtils.setRingVolume(app, 3);
        assertEquals(3, BatteryUtils.getRingVolume(app));
        // A volume above the stream maximum is clamped to that maximum.
        BatteryUtils.setRingVolume(app, 99);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING), BatteryUtils.getRingVolume(app));
        // Starting from silent, toggling with true lands on vibrate.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        BatteryUtils.toggleRingerMode(app, true);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, BatteryUtils.getRingerMode(app));

        BatteryUtils.setAirplaneMode(app, true);
        assertTrue(BatteryUtils.isAirplaneModeOn(app));
        assertEquals(BatteryUtils.phoneOffIcon, BatteryUtils.getPhoneSwitchIcon(app));
        BatteryUtils.setWifiEnabled(app, true);
        // Enabling Wi-Fi turns airplane mode back off.
        assertFalse(BatteryUtils.isAirplaneModeOn(app));
        assertEquals(1, BatteryUtils.getWifiState(app));
        assertEquals(BatteryUtils.wifiOnIcon, BatteryUtils.getWifiSwitchIcon(app));
        BatteryUtils.setWifiEnabled(app, false);
        assertEquals(BatteryUtils.wifiOffIcon, BatteryUtils.getWifiSwitchIcon(app));

        assertTrue(BatteryUtils.setBluetoothEnabled(app, true));
        assertEquals(1, BatteryUtils.getBluetoothState(app));
        BatteryUtils.setMasterSync(app, false);
        assertFalse(BatteryUtils.isMasterSyncEnabled());
        // Setting haptic feedback on and then toggling it leaves the setting at 0.
        BatteryUtils.setHapticFeedback(app, true);
        BatteryUtils.toggleHapticFeedback(app);
        assertEquals(0, BatteryUtils.getHapticFeedback(app));
        assertEquals(BatteryUtils.networkOffIcon, BatteryUtils.getNetworkSwitchIcon(app));
    }

    @Test
    public void batteryReadingsFromTheIntentWithTheirFallbacks() {
        // With a scale of 100, the percent is the level itself.
        assertEquals(45, BatteryUtils.getBatteryPercent(app, battery(45, BatteryManager.BATTERY_STATUS_DISCHARGING, 0)));
        assertEquals(90, BatteryUtils.getBatteryPercent(app, battery(90, BatteryManager.BATTERY_STATUS_CHARGING, 1)));
        assertTrue(BatteryUtils.isBatteryCharging(battery(90, BatteryManager.BATTERY_STATUS_CHARGING, 1)));
        assertFalse(BatteryUtils.isPowerConnected(battery(45, BatteryManager.BATTERY_STATUS_DISCHARGING, 0)));
        // no level: the saved level, else sysfs, which this host lacks (80)
        Intent noLevel = battery(null, BatteryManager.BATTERY_STATUS_UNKNOWN, 0);
        assertEquals(80, BatteryUtils.getBatteryPercent(app, noLevel));
        // Once a level is saved under current_capacity, it takes the place of the 80 fallback.
        BatteryPrefs.getInstance(app).putInt("current_capacity", 66);
        assertEquals(66, BatteryUtils.getBatteryPercent(app, noLevel));
        assertEquals(1500f, BatteryUtils.getAssetCapacity(app), 0f);
        Bitmap bitmap = BatteryUtils.createBatteryBitmap(app, 50, true);
        // The battery bitmap measures 60 × 34 dp whatever the level.
        assertEquals(BatteryUtils.dpToPx(app, 60), bitmap.getWidth());
        assertEquals(BatteryUtils.dpToPx(app, 34), bitmap.getHeight());
    }

    @Test
    public void serviceKeepsTheBatteryNotificationCurrent() throws Exception {
        // Creating the service registers its battery receiver, so a plain broadcast followed by an
        // idle reaches it.
        BatteryService service = Robolectric.buildService(BatteryService.class).create().get();
        app.sendBroadcast(battery(50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB));
        shadowOf(Looper.getMainLooper()).idle();
        // 50% still to charge over 204 minutes is 102 minutes, shown as 1h42m.
        assertEquals("Full in 1h42m", text(shown(posted()), R.id.batteryValue));
        // The flags equal FLAG_ONGOING_EVENT exactly, so no other flag is set.
        assertEquals(Notification.FLAG_ONGOING_EVENT, posted().flags);

        // Cancelling between steps makes posted() wait for the next notification rather than
        // return the old one.
        BatteryUtils.cancelNotification(app);
        assertNull(shadowOf(nm).getNotification(BATTERY_ID));
        app.sendBroadcast(battery(100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Battery full", text(shown(posted()), R.id.batteryValue));

        BatteryUtils.cancelNotification(app);
        app.sendBroadcast(battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(shown(posted()), R.id.batteryValue).startsWith("Time left "));
        // The service saves the level under the same current_capacity key that getBatteryPercent
        // falls back to.
        assertEquals(50, BatteryPrefs.getInstance(service).getInt("current_capacity", 0));
    }

    @Test
    public void notificationIsPostedOnlyWhenItsTextChangesOrWhenForced() throws Exception {
        BatteryUtils.updateChargeNotification(app, 50, true, false);
        posted();
        // cancelAll removes the notification but leaves BatteryUtils' record of its last text, so
        // the same unforced call below posts nothing.
        nm.cancelAll();
        BatteryUtils.updateChargeNotification(app, 50, true, false);
        // Absence cannot be polled for, so a fixed wait gives the pool thread time to post if it
        // were going to.
        Thread.sleep(200);
        assertNull(shadowOf(nm).getNotification(BATTERY_ID));
        // Forcing posts even though the text is unchanged.
        BatteryUtils.updateChargeNotification(app, 50, true, true);
        assertTrue(posted() != null);
    }

    @Test
    public void notificationButtonsOpenTheirTargets() throws Exception {
        // Maps is registered as a launcher activity with a recent use, which makes it the
        // notification's recent app.
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, filter);
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder()
                .setPackageName("com.example.maps").setFirstTimeStamp(now - 1000).setLastTimeStamp(now).setLastTimeUsed(now).build());

        BatteryUtils.updateChargeNotification(app, 50, false, true);
        View v = shown(posted());
        String[] targets = new String[3];
        // Each of these three buttons starts NotifyRedirectActivity, with its destination in the
        // app extra.
        int[] buttons = {R.id.toolsBtn, R.id.settingsBtn, R.id.batteryValue};
        for (int i = 0; i < 3; i++) {
            v.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(NotifyRedirectActivity.class.getName(), started.getComponent().getClassName());
            targets[i] = started.getStringExtra("app");
        }
        assertArrayEquals(new String[]{"toolbox", "settings", "battery"}, targets);
        // The recent-app button launches maps directly, and its label shows the package name.
        v.findViewById(R.id.recentAppBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(maps, shadowOf(app).getNextStartedActivity().getComponent());
        assertEquals("com.example.maps", text(v, R.id.recentAppText));
    }

    @Test
    public void redirectScreenOpensTheBatteryManagerSettingsOrHome() {
        // Each pair is an app extra and the expected target; "toolbox" and a missing extra both
        // fall back to Launcher.
        String[][] routes = {{"battery", MyBatteryActivity.class.getName()}, {"settings", Settings.ACTION_SETTINGS},
                {"toolbox", Launcher.class.getName()}, {null, Launcher.class.getName()}};
        for (String[] route : routes) {
            NotifyRedirectActivity a = Robolectric.buildActivity(NotifyRedirectActivity.class,
                    new Intent(app, NotifyRedirectActivity.class).putExtra("app", route[0])).setup().get();
            Intent started = shadowOf(a).getNextStartedActivity();
            // Compares the class name when the intent has a component, and the action (the
            // settings screen) when it does not.
            assertEquals(route[1], started.getComponent() != null ? started.getComponent().getClassName() : started.getAction());
            assertTrue(a.isFinishing());
            if ("battery".equals(route[0])) {
                assertTrue(started.getBooleanExtra(MyBatteryActivity.EXTRA_FROM_NOTIFY, false));
            }
        }
    }

    @Test
    public void updateNotificationOpensTheUpdateScreen() throws Exception {
        BatteryUtils.showUpdateNotification(app, "5.9.3 is out");
        // The update notification uses ServiceNotifyTask.ID, not the battery id.
        Notification n = await(() -> shadowOf(nm).getNotification(ServiceNotifyTask.ID));
        Intent target = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(UpdateVersionActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("4", target.getStringExtra("analytics"));
        UpdateVersionActivity a = Robolectric.buildActivity(UpdateVersionActivity.class, target).setup().get();
        assertEquals("Update", text(a.getWindow().getDecorView(), R.id.framework_container_title));
    }

    /**
     * Shadow that raises availMem on every kill, so cleanMemory has freed memory it can measure.
     */
    @Implements(ActivityManager.class)
    public static class FreeingActivityManager extends ShadowActivityManager {
        /** Each kill frees 100 MB. */
        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            super.killBackgroundProcesses(packageName);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            getMemoryInfo(info);
            // 100L << 20 is 104,857,600 bytes, which is 100 MB.
            info.availMem += 100L << 20;
            setMemoryInfo(info);
        }
    }

    @Test
    @Config(shadows = FreeingActivityManager.class)
    public void cleanMemoryKillsBackgroundAppsAndCountsTheMemoryFreed() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo shown = new ActivityManager.RunningAppProcessInfo("shown", 1, new String[]{"a.shown"});
        shown.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ActivityManager.RunningAppProcessInfo cached = new ActivityManager.RunningAppProcessInfo("cached", 2, new String[]{"b.one", "b.two"});
        cached.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Arrays.asList(shown, cached));
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = 500L << 20;
        shadowOf(am).setMemoryInfo(info);
        // Only the cached process's two packages are killed and the foreground one is skipped, so
        // the result is 2 kills and 2 × 100 = 200 MB.
        assertArrayEquals(new int[]{2, 200}, BatteryUtils.cleanMemory(app));
        // The last package killed is b.two, so the packages are killed in list order.
        assertEquals("b.two", shadowOf(am).getBackgroundPackage());
    }

    @Test
    public void networkStatusAndTimeHelpers() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is connected Wi-Fi, so Wi-Fi counts as active and mobile as not
        // connected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(BatteryUtils.isWifiActive(app));
        assertFalse(BatteryUtils.isMobileConnected(app));
        assertEquals(0, BatteryUtils.getAdbEnabled(app));
        // 85,500,000 ms is 23 h 45 min; the result holds the tens and units of the hours and then
        // of the minutes.
        assertArrayEquals(new int[]{2, 3, 4, 5}, BatteryUtils.splitDuration(85500000L));
        // 3,725,000 ms is 1 h 2 min 5 s; seconds are dropped, so 59,999 ms shows as 0h0m.
        assertEquals("1h2m", BatteryUtils.formatDuration(app, 3725000L));
        assertEquals("0h0m", BatteryUtils.formatDuration(app, 59999L));
        assertEquals(105, BatteryUtils.getSettingCost(BatteryUtils.screenBrightKey, 0));
    }

    @Test
    public void netTrafficServiceStartsOnlyWhenNotRunning() {
        String name = "com.nd.hilauncherdev.myphone.nettraffic.service.NetTrafficBytesFloatService";
        // Nothing is reported as running yet, so the first call starts the service.
        BatteryUtils.startNetTrafficService(app);
        assertEquals(name, shadowOf(app).getNextStartedService().getComponent().getClassName());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, name);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Once a running service with that component is reported, the second call starts nothing.
        shadowOf(am).setServices(Collections.singletonList(running));
        BatteryUtils.startNetTrafficService(app);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
