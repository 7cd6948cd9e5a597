/*
 * Robolectric test of the launcher's background usage reports. They are read back from
 * HiAnalytics.EVENTS as "id hex" strings and decrypted here with the report key. Helpers seed the
 * state the reports query: installed packages through the shadow package manager, desktop rows
 * through the launcher's content provider, and foreground time through the shadow usage stats
 * manager. Each start call reruns the application's onCreate and waits on the task queue, so it
 * acts as one app launch. The test checks that nothing is sent within the first day, that after it
 * each report goes once, and that a report with empty data waits until data appears.
 */
package com.dalneno.android.launcher91.bi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.config.ConfigManager;
import com.nd.hilauncherdev.kitset.util.TaskUtils;
import com.nd.hilauncherdev.launcher.LauncherApplication;
import com.nd.hilauncherdev.launcher.core.db.LauncherDatabase;
import com.nd.hilauncherdev.launcher.model.ItemTable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

@RunWith(RobolectricTestRunner.class)
public class BiReportTest {

    /**
     * One hour in milliseconds, used for usage buckets and to move the recorded time back.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    /** Runs the app's start again, waits for its background reports and gives all sent so far, decoded. */
    private static List<String> start(Application app) throws Exception {
        ((LauncherApplication) app).onCreate();
        // The latch counts down from a task put on the same queue as the launch's reports; if it
        // has not run within ten seconds, the test fails.
        CountDownLatch done = new CountDownLatch(1);
        TaskUtils.executeQueued(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        List<String> reports = new ArrayList<String>();
        // Every event recorded so far is returned, not only this launch's, so callers compare list
        // sizes across launches.
        for (String event : HiAnalytics.EVENTS) {
            // Each event is the report id, a space, then the encrypted payload as hex.
            String[] idAndHex = event.split(" ");
            reports.add(idAndHex[0] + " " + decode(idAndHex[1]));
        }
        return reports;
    }

    /** The report's protocol: DES/CBC with DES_KEY as key and IV, as hex. */
    private static String decode(String hex) throws Exception {
        // Two hex digits per byte: "0a1f" gives bytes 0x0A and 0x1F, and an odd trailing digit is
        // dropped by the integer division.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        // The same key bytes serve as the DES key and the CBC IV; DESKeySpec takes the first eight
        // bytes of the array as the key.
        byte[] key = Utils.DES_KEY.getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
                new IvParameterSpec(key));
        // doFinal removes the PKCS5 padding; a wrong key or bad padding throws and fails the test.
        return new String(cipher.doFinal(bytes), "UTF-8");
    }

    /**
     * Registers a package with the given label and flags; a FLAG_SYSTEM package stays out of
     * report 1.
     */
    private static void install(Context context, String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /**
     * Inserts a desktop shortcut row with container -100 and item type 0 on the given screen,
     * whose intent launches pkg's Main activity.
     */
    private static void desktopRow(Context context, String title, int screen, String pkg) {
        ContentValues v = new ContentValues();
        v.put("container", -100);
        v.put("screen", screen);
        v.put("itemType", 0);
        v.put("title", title);
        v.put("intent", new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(pkg, pkg + ".Main")).toUri(0));
        context.getContentResolver().insert(ItemTable.getContentUri(), v);
    }

    /**
     * Adds one usage bucket for pkg that began two hours ago and ended an hour ago, with the given
     * foreground time; repeat calls for a package add more buckets.
     */
    private static void used(Context context, String pkg, long foreground) {
        long now = System.currentTimeMillis();
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE));
        usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(pkg).setTotalTimeInForeground(foreground)
                .setFirstTimeStamp(now - 2 * HOUR).setLastTimeStamp(now - HOUR).build());
    }

    @Test
    public void afterTheFirstDayEachReportIsSentOnceWithWhatTheQueriesFind() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A first launch sets the app up, and clearing EVENTS lets later sizes count only what
        // follows it.
        start(app);
        HiAnalytics.EVENTS.clear();
        install(app, "com.example.maps", "Maps", 0);
        install(app, "com.example.sys", "Sys", ApplicationInfo.FLAG_SYSTEM);
        desktopRow(app, "Mail", 0, "com.example.mail");
        desktopRow(app, "Clock", 1, "com.example.clock");
        used(app, "com.example.sys", HOUR / 2);
        used(app, "com.example.maps", 4 * HOUR);
        used(app, "com.example.sys", HOUR); // a second bucket of the week: 1.5 hours in all

        assertTrue(start(app).isEmpty()); // within the first day

        // Setting recorded_time two days back puts the next launch past the first day.
        ConfigManager.getInstance().getSharedPreferences().edit()
                .putLong("recorded_time", System.currentTimeMillis() - 48 * HOUR).commit();
        List<String> reports = start(app);
        assertEquals(3, reports.size()); // the app list's use counts are empty: that report waits
        // Report 1 lists the installed apps with identifier and label.
        assertTrue(reports.get(0), reports.get(0).startsWith("1 [")
                && reports.get(0).contains("{\"identifier\":\"com.example.maps\",\"appname\":\"Maps\"}"));
        // The system package is left out of the installed-app report.
        assertFalse(reports.get(0).contains("com.example.sys"));
        // Report 2 holds only Mail, the row on screen 0; Clock on screen 1 does not appear.
        assertEquals("2 [{\"identifier\":\"com.example.mail\",\"appname\":\"Mail\"}]", reports.get(1));
        // Report 4 lists both used packages, the system one included, each with an openfreq.
        assertEquals("4 [{\"identifier\":\"com.example.maps\",\"appname\":\"Maps\",\"openfreq\":1},"
                + "{\"identifier\":\"com.example.sys\",\"appname\":\"Sys\",\"openfreq\":3}]", reports.get(2));

        LauncherDatabase db = LauncherDatabase.open(app);
        // This AppTable row gives maps a use count of 12, which report 3 then carries as openfreq,
        // so the held report can now go.
        db.execSQL("INSERT INTO AppTable VALUES ('com.example.maps', 'Maps', 12, 0, 1)");
        db.close();
        reports = start(app);
        // Only one new event: the three reports already sent are not repeated.
        assertEquals(4, reports.size());
        assertEquals("3 [{\"identifier\":\"com.example.maps\",\"appname\":\"Maps\",\"openfreq\":12}]", reports.get(3));
        assertEquals(4, start(app).size()); // none again
    }
}
