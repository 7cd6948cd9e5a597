/*
 * Drives the launcher's desktop push features end to end under Robolectric, with the real
 * Launcher, BubbleManager and push classes. Helpers seed workspace rows into the item table before
 * the Launcher starts, build poll answers as JSON and run them through PushDataManager's parser,
 * then hand the parsed popups, icons or notifications to PushManager or BubbleManager. Checks walk
 * every cell layout page to find bubble views, icon views and their intents, and read the stored
 * push records back for their read state. Timed behaviour is driven by advancing the paused main
 * looper by chosen seconds, so display, expiry and removal happen without real waiting.
 */
package com.nd.hilauncherdev.push;

import static com.nd.hilauncherdev.push.PushMessagesTest.NONE;
import static com.nd.hilauncherdev.push.PushMessagesTest.item;
import static com.nd.hilauncherdev.push.PushMessagesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hilauncherdev.framework.view.bubble.BubbleManager;
import com.nd.hilauncherdev.framework.view.bubble.LauncherBubbleView;
import com.nd.hilauncherdev.kitset.Analytics.BussinessAnalytics;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.config.ConfigManager;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.info.LauncherAppInfo;
import com.nd.hilauncherdev.launcher.model.ItemTable;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconView;
import com.nd.hilauncherdev.push.model.PushInfoBundle;
import com.nd.hilauncherdev.push.model.PushRecord;
import com.nd.hilauncherdev.push.task.StartupPushChecker;
import com.supermobi.launcher.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/** The desktop's pushes through the real Launcher, BubbleManager and push classes; popup ids stay above the legacy gate (1548). */
@RunWith(RobolectricTestRunner.class)
public class DesktopPushesTest {

    /**
     * Components in flattened package/class form: INBOX and OUTBOX share the package
     * com.example.mail, so a removal by that package reaches both, while CLOCK is in a package of
     * its own.
     */
    static final String INBOX = "com.example.mail/.Inbox", OUTBOX = "com.example.mail/.Outbox", CLOCK = "com.example.clock/.Main";

    /**
     * The application and the process-wide PushManager singleton; the singleton's state carries
     * over between tests run in the same process.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final PushManager pm = PushManager.getInstance();

    /**
     * Builds the launcher-style intent URI for a component: an ACTION_MAIN intent with the parsed
     * component, serialized with toUri(0); used both to seed rows and to compare with the intents
     * of views on the desktop.
     */
    static String uri(String component) {
        return new Intent(Intent.ACTION_MAIN).setComponent(ComponentName.unflattenFromString(component)).toUri(0);
    }

    /**
     * Inserts one desktop item through the content resolver with the container value -100 used
     * throughout these tests, the page index and the cell; it must run before launch for the
     * started Launcher to load an icon at that cell.
     */
    void row(int screen, int x, int y, String component) {
        ContentValues v = new ContentValues();
        v.put("container", -100);
        v.put("screen", screen);
        v.put("cellX", x);
        v.put("cellY", y);
        v.put("intent", uri(component));
        app.getContentResolver().insert(ItemTable.getContentUri(), v);
    }

    /**
     * Starts the Launcher from the package's own launch intent and runs it through setup,
     * returning the controller so a test can pause and resume the same instance later.
     */
    ActivityController<Launcher> launch() {
        Intent home = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(Launcher.class, home).setup();
    }

    Launcher start() {
        return launch().get();
    }

    /**
     * Wraps the three arrays into a full poll answer with empty upgrade and ad lists and refresh
     * time 0, then runs it through the real parser, so the helpers get the same push objects a
     * server poll would produce.
     */
    static PushInfoBundle parse(JSONArray notify, JSONArray popups, JSONArray icons) throws Exception {
        JSONObject msg = new JSONObject().put("notifyitems", notify).put("popupitems", popups).put("iconitems", icons)
                .put("upgradeitems", NONE).put("aditems", NONE);
        return PushDataManager.parsePushInfo(new JSONObject().put("refreshtime", 0).put("pushmsg", msg).toString());
    }

    /**
     * A popup item: the content names the target component, the bubble text and its duration in
     * seconds as a string; AdSourceID 7 becomes the last field of the click report that the close
     * test expects.
     */
    static JSONObject popup(int id, String target, String text, int seconds) throws Exception {
        return item(id, new JSONObject().put("target", target).put("content", text).put("duration", "" + seconds))
                .put("AdSourceID", 7);
    }

    /** Popups as the poll hands them on, 2 s later bound and shown. */
    void showPopups(JSONObject... popups) throws Exception {
        pm.showBubbleList(parse(NONE, new JSONArray(List.of(popups)), NONE).popupPushes);
        idle(2);
    }

    /**
     * Advances the main looper's clock by the given seconds and runs each task due by then;
     * idle(0) runs only tasks that are already due.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static View icon(Launcher l, int screen, int x, int y) {
        return l.getScreenViewGroup().getCellLayoutAt(screen).getChildAtCell(x, y);
    }

    /**
     * Flattens the children of every workspace page in page order, so lookups also see bubbles and
     * icons on pages that are not currently shown.
     */
    static List<View> children(Launcher l) {
        List<View> all = new ArrayList<>();
        for (int s = 0; s < l.getScreenViewGroup().getScreenCount(); s++) {
            ViewGroup page = l.getScreenViewGroup().getCellLayoutAt(s);
            for (int i = 0; i < page.getChildCount(); i++) {
                all.add(page.getChildAt(i));
            }
        }
        return all;
    }

    /**
     * Returns the bubble whose bubble item is anchored to the given view, or null; finding a
     * second one fails the test, which enforces one bubble per icon.
     */
    static LauncherBubbleView bubbleOn(Launcher l, View anchor) {
        LauncherBubbleView found = null;
        for (View v : children(l)) {
            if (v instanceof LauncherBubbleView && ((LauncherBubbleView) v).getBubbleItem().anchor == anchor) {
                assertNull("one bubble an icon", found);
                found = (LauncherBubbleView) v;
            }
        }
        return found;
    }

    static long bubbles(Launcher l) {
        return children(l).stream().filter(v -> v instanceof LauncherBubbleView).count();
    }

    /**
     * Reads a stored push record's read flag by id; a missing row fails the test instead of
     * returning false, so a deleted push is never taken for an unread one.
     */
    static boolean isRead(long id) {
        for (Object r : PushDataManager.getAllPushes()) {
            if (((PushRecord) r).getId() == id) {
                return ((PushRecord) r).isRead();
            }
        }
        throw new AssertionError("no row " + id);
    }

    @Test
    public void popupsPutOneBubbleOnTheirIconsShownOnTheCurrentPage() throws Exception {
        // Icons on pages 0 and 1; the third popup targets a component with no icon, so two bubbles
        // are expected, not three.
        row(0, 1, 1, INBOX);
        row(1, 0, 0, CLOCK);
        ActivityController<Launcher> home = launch();
        Launcher l = home.get();
        showPopups(popup(2101, INBOX, "Hi", 0), popup(2102, CLOCK, "Tick", 0), popup(2103, "com.example.gone/.X", "No", 0));
        // The same checks run twice, the second time after a pause and resume: both bubbles stay
        // attached, but only the one on the current page 0 is showing.
        for (int resumes = 0; resumes < 2; resumes++) {
            assertEquals(2, bubbles(l));
            LauncherBubbleView mail = bubbleOn(l, icon(l, 0, 1, 1));
            assertEquals("Hi", mail.getText().toString());
            assertTrue(mail.isShowing());
            assertTrue(BubbleManager.getInstance().isBubbleShowing(icon(l, 0, 1, 1)));
            assertFalse(bubbleOn(l, icon(l, 1, 0, 0)).isShowing());
            home.pause().resume();
        }
        // A fresh Launcher instance is expected to rebuild both bubbles from the stored pushes.
        assertEquals("a new start shows them again", 2, bubbles(start()));
    }

    @Test
    public void closingABubbleRemovesItMarksItsPushReadAndReportsTheClick() throws Exception {
        row(0, 2, 0, INBOX);
        Launcher l = start();
        showPopups(popup(2201, INBOX, "Hi", 0));
        LauncherBubbleView bubble = bubbleOn(l, icon(l, 0, 2, 0));
        // A click on the bubble closes it: it is hidden, detached from its page and its push is
        // marked read.
        bubble.performClick();
        assertFalse(bubble.isShowing());
        assertNull(bubble.getParent());
        assertTrue(isRead(2201));
        // The business click event carries push id 2201 and, as its last field, the AdSourceID 7
        // set by popup().
        assertTrue(BussinessAnalytics.EVENTS.contains("click 96010111 0 2201 1 7"));
        assertTrue(HiAnalytics.EVENTS.stream().anyMatch(e -> e.startsWith("69210516 2201_")));
        // addBubbleAt succeeding on INBOX shows that the manager no longer holds an entry for that
        // icon.
        assertTrue("its entry is gone too", BubbleManager.getInstance().addBubbleAt(INBOX, "again", 0));
    }

    @Test
    public void aDismissedBubbleLeavesItsIconToTheNextPopup() throws Exception {
        row(0, 2, 1, INBOX);
        Launcher l = start();
        showPopups(popup(2204, INBOX, "Hi", 0));
        // Dismissing through the manager must free the icon; bubbleOn then also checks that the
        // old bubble is not still attached next to the new one.
        BubbleManager.getInstance().dismissBubble(bubbleOn(l, icon(l, 0, 2, 1)));
        showPopups(popup(2205, INBOX, "Again", 0));
        assertEquals("Again", bubbleOn(l, icon(l, 0, 2, 1)).getText().toString());
    }

    @Test
    public void aBubbleLeavesAfterItsTime() throws Exception {
        row(0, 0, 3, INBOX);
        Launcher l = start();
        // Duration 3 s: showPopups has already idled 2 s, when the bubble is bound and shown, so
        // it should leave at 5 s.
        showPopups(popup(2301, INBOX, "Soon", 3));
        View mail = icon(l, 0, 0, 3);
        // At 4 s, one second before expiry, it is still showing.
        idle(2);
        assertTrue(BubbleManager.getInstance().isBubbleShowing(mail));
        // At 5 s the timer has fired, removing both the view and the manager's entry.
        idle(1);
        assertEquals(0, bubbles(l));
        assertFalse(BubbleManager.getInstance().isBubbleShowing(mail));
        assertTrue("its entry is gone too", BubbleManager.getInstance().addBubbleAt(INBOX, "again", 0));
    }

    @Test
    public void removingATargetsPushesRemovesTheBubblesOfEachIconThatHoldsIt() throws Exception {
        row(0, 0, 0, INBOX);
        row(1, 1, 1, OUTBOX);
        row(0, 1, 0, CLOCK);
        Launcher l = start();
        showPopups(popup(2401, INBOX, "In", 0), popup(2402, OUTBOX, "Out", 0), popup(2403, CLOCK, "Tick", 0));
        assertEquals(3, bubbles(l));
        // The package target matches both the INBOX bubble on page 0 and the OUTBOX bubble on page
        // 1; idle(0) runs the removals posted to the main looper, leaving only the CLOCK bubble
        // and its single stored push.
        PushDataManager.removePushesByTarget("com.example.mail");
        idle(0);
        assertEquals(1, bubbles(l));
        assertNotNull(bubbleOn(l, icon(l, 0, 1, 0)));
        assertEquals(1, PushDataManager.getAllPushes().size());
    }

    @Test
    public void iconPushesAddAndUpdateDesktopIconsAndComeBackAtTheNextStart() throws Exception {
        row(0, 0, 0, CLOCK);
        Launcher l = start();
        // Five icon items: 2501 (web intent with a title) and 2502/2503 (append_icon) are expected
        // to add icons, 2504 has no icontitle and adds none, and 2505's iconintent_new for the
        // clock package sets the message "3" on the existing clock icon.
        JSONArray icons = new JSONArray()
                .put(item(2501, new JSONObject().put("icontitle", "Deal").put("iconintent", "http://example.com/deal")))
                .put(item(2502, new JSONObject().put("title", "t").put("icontitle", "In").put("iconintent", uri(INBOX)).put("append_icon", "In")))
                .put(item(2503, new JSONObject().put("title", "t").put("icontitle", "Out").put("iconintent", uri(OUTBOX)).put("append_icon", "Out")))
                .put(item(2504, new JSONObject().put("iconintent", "http://example.com/untitled")))
                .put(item(2505, new JSONObject().put("icontitle", "3").put("iconintent_new", "com.example.clock")));
        pm.showIconList(parse(NONE, NONE, icons).iconPushes);
        LauncherIconView clock = (LauncherIconView) icon(l, 0, 0, 0);
        // Icons arrive asynchronously; four children means the clock plus three added icons.
        waitFor(() -> children(l).size() == 4 && "3".equals(clock.getMessage()));
        List<String> intents = intents(l);
        // The web intent goes through parseUri and toUri(0) so its string matches how view intents
        // are serialized.
        assertEquals(Set.of(uri(CLOCK), Intent.parseUri("http://example.com/deal", 0).toUri(0), uri(INBOX), uri(OUTBOX)),
                new HashSet<>(intents));

        // intents() and children() walk the pages in the same order, so an index in one locates
        // the view in the other.
        View inbox = children(l).get(intents.indexOf(uri(INBOX)));
        // Removing the pushed icon detaches it and marks push 2502 read; on the next start only
        // the clock and outbox icons are expected, in page order.
        pm.removeIconView("2502", inbox);
        assertNull(inbox.getParent());
        assertTrue(isRead(2502));
        assertEquals(List.of(uri(CLOCK), uri(OUTBOX)), intents(start()));
    }

    /**
     * Serializes each desktop view's intent; every child must carry a LauncherAppInfo tag, or the
     * cast throws.
     */
    static List<String> intents(Launcher l) {
        List<String> all = new ArrayList<>();
        for (View v : children(l)) {
            all.add(((LauncherAppInfo) v.getTag()).intent.toUri(0));
        }
        return all;
    }

    @Test
    public void pendingPushRefreshesTheBubblesAndTheNewestShowsAtTheNextStart() throws Exception {
        row(0, 3, 3, INBOX);
        Launcher l = start();
        // Calling BubbleManager directly with this popup is expected to show no bubble on its own.
        BubbleManager.getInstance().showPushBubbles(parse(NONE, new JSONArray().put(popup(2601, INBOX, "Hi", 0)), NONE).popupPushes);
        assertEquals(0, bubbles(l));
        JSONArray pending = new JSONArray();
        for (int id = 2602; id <= 2603; id++) {
            // Two notify items, ids 2602 and 2603, each with pos "8" and the INBOX intent.
            pending.put(item(id, new JSONObject().put("title", "Later" + id).put("intent", uri(INBOX)).put("target", "t").put("pos", "8")));
        }
        pm.showNotifyList(parse(pending, NONE, NONE).notifyPushes);
        // Handing over the notify list is expected to bring up the bubble on the INBOX icon.
        waitFor(() -> bubbles(l) == 1);
        assertTrue(bubbleOn(l, icon(l, 0, 3, 3)).isShowing());

        // Neither notification is posted yet; after the next start only the newest, 2603, is
        // posted and marked read, while 2602 stays unread.
        assertFalse(titles().contains("Later2603"));
        start();
        assertTrue(titles().contains("Later2603"));
        assertFalse(titles().contains("Later2602"));
        assertTrue(isRead(2603));
        assertFalse(isRead(2602));
    }

    /**
     * Titles of every active notification, read from the EXTRA_TITLE extra.
     */
    List<String> titles() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return Arrays.stream(nm.getActiveNotifications()).map(n -> n.getNotification().extras.getString(Notification.EXTRA_TITLE))
                .collect(Collectors.toList());
    }

    @Test
    public void startupCheckCleansWithTheCleanerOnElseShowsTheCleanPushWhenDue() throws Exception {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // One cached process whose package the cleaner is expected to kill; ShadowActivityManager
        // records that package as the background package.
        ActivityManager.RunningAppProcessInfo cached = new ActivityManager.RunningAppProcessInfo("cached", 2, new String[]{"b.cached"});
        cached.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(List.of(cached));
        SharedPreferences prefs = ConfigManager.getInstance().getSharedPreferences();
        // With the cleaner on, a start cleans and posts no clean push.
        prefs.edit().putBoolean("cleaner_enabled", true).commit();
        start();
        waitFor(() -> "b.cached".equals(shadowOf(am).getBackgroundPackage()));
        String cleanPush = app.getString(R.string.desk_clean_push_title);
        assertFalse(titles().contains(cleanPush));

        // Trace in milliseconds: last start 10 min ago, then 31 min ago with a clean push 60 min
        // ago, both expected to post nothing; with the last clean push 25 h (25 * 60 * 60_000 ms)
        // ago the clean push appears.
        long now = System.currentTimeMillis(), minute = 60_000;
        prefs.edit().putBoolean("cleaner_enabled", false).putLong("last_startup_time", now - 10 * minute).commit();
        new StartupPushChecker().check(app);
        prefs.edit().putLong("last_startup_time", now - 31 * minute).putLong("last_clean_push_time", now - 60 * minute).commit();
        new StartupPushChecker().check(app);
        assertFalse(titles().contains(cleanPush));
        prefs.edit().putLong("last_clean_push_time", now - 25 * 60 * minute).commit();
        new StartupPushChecker().check(app);
        assertTrue(titles().contains(cleanPush));
    }
}
