/*
 * Runs the push jobs from a real Launcher start, with the push server answering from a
 * StandInServer started for each test. setUp marks the clean push as just sent, resets
 * PushManager's private started flag by reflection so each start acts as the process's first,
 * launches the Launcher, waits for the push worker and then clears the analytics event lists. poll
 * serves an answer on the push path, backdates the recorded time by 13 hours, posts the real poll
 * task on the worker handler and waits until the server has counted the expected number of
 * requests. Other helpers build item and answer JSON, find active notifications by title and
 * collect the stored push ids; DesktopPushesTest reuses item, NONE and waitFor.
 */
package com.nd.hilauncherdev.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.android.launcherbussinesssdk.ad.server.sdk.AdUrlReporter;
import com.nd.hilauncherdev.datamodel.DataModel;
import com.nd.hilauncherdev.kitset.Analytics.BussinessAnalytics;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.config.ConfigManager;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconView;
import com.nd.hilauncherdev.push.model.AdPushInfo;
import com.nd.hilauncherdev.push.model.NotifyIconPushInfo;
import com.nd.hilauncherdev.push.model.NotifyPushInfo;
import com.nd.hilauncherdev.push.model.PopupPushInfo;
import com.nd.hilauncherdev.push.model.PushInfoBundle;
import com.nd.hilauncherdev.push.model.PushRecord;
import com.supermobi.launcher.R;
import com.supermobi.launcher.standin.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** The push jobs, from the Launcher's start, with the stand-in push server. Ids are unique per test. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    /**
     * Request path that poll serves and counts requests on.
     */
    static final String PATH = "/action.ashx/otheraction/9003";
    /**
     * Intent URI in toUri form naming the mail Inbox component, used as the target of most items.
     */
    static final String MAIL = "#Intent;component=com.example.mail/.Inbox;end";
    /**
     * Shared empty list for every section a test leaves empty; nothing may be added to it, since
     * both test classes use the same instance.
     */
    static final JSONArray NONE = new JSONArray();

    Application app;
    StandInServer server;
    PushManager pm;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new StandInServer();
        server.start();
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The startup clean push is not due, so the notifications are the pushes' own.
        ConfigManager.getInstance().setLastCleanPushTime(System.currentTimeMillis());
        // One process runs every test: each start is the app's first, as in a new process.
        Field started = PushManager.class.getDeclaredField("started");
        started.setAccessible(true);
        started.setBoolean(PushManager.getInstance(), false);
        Robolectric.buildActivity(Launcher.class, start).setup();
        pm = PushManager.getInstance();
        // Lets the jobs queued by the start finish first, so their analytics events are cleared
        // with the rest and do not leak into a test's assertions.
        drainWorker();
        HiAnalytics.EVENTS.clear();
        BussinessAnalytics.EVENTS.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The content is stored as a JSON string, not a nested object, which is the shape the parser
     * receives from the server.
     */
    static JSONObject item(int id, JSONObject content) throws Exception {
        return new JSONObject().put("id", id).put("content", content.toString());
    }

    /**
     * The text is "about " plus the title, which the notification test checks as EXTRA_TEXT.
     */
    static JSONObject notify(String title, String intent, String target) throws Exception {
        return new JSONObject().put("title", title).put("content", "about " + title).put("intent", intent)
                .put("target", target);
    }

    /**
     * Lower-case key shape of a poll answer; the parser test also covers the other shape, with a
     * Result wrapper and camel-case keys.
     */
    static String answer(int refresh, JSONArray notify, JSONArray upgrade, JSONArray ads) throws Exception {
        JSONObject msg = new JSONObject().put("notifyitems", notify).put("popupitems", NONE)
                .put("iconitems", NONE).put("upgradeitems", upgrade).put("aditems", ads);
        return new JSONObject().put("refreshtime", refresh).put("pushmsg", msg).toString();
    }

    /**
     * Posts a latch countdown to the worker handler and waits up to 10 s, so every task already
     * queued ahead of it without a delay has run.
     */
    void drainWorker() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        pm.getHandler().post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /**
     * Polls up to 500 times with 20 ms sleeps, about 10 s; each round idles the main looper,
     * because results posted to the main thread run only when the paused looper is idled.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** One poll as the loop runs it: more than 12 h after the first start, the answer served. */
    void poll(String answer, int requests) throws Exception {
        server.serve(PATH, answer);
        ConfigManager.getInstance().getSharedPreferences().edit()
                .putLong("recorded_time", System.currentTimeMillis() - 13 * 3600 * 1000L).commit();
        // The request count is cumulative within a test, so a second poll waits for 2, not 1.
        pm.getHandler().post(pm.pollTask);
        waitFor(() -> server.getRequests().stream().filter(r -> r.path.equals(PATH)).count() == requests);
        drainWorker();
    }

    void servePicture() {
        // An 8x4 PNG of one colour, served at /pic.png for the items whose url points at that path
        // on push-server.example.
        Bitmap pic = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        pic.eraseColor(0xff3366cc);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        pic.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.serve("/pic.png", png.toByteArray());
    }

    NotificationManager nm() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * First active notification whose EXTRA_TITLE equals the title, or null.
     */
    StatusBarNotification shown(String title) {
        for (StatusBarNotification s : nm().getActiveNotifications()) {
            if (title.equals(s.getNotification().extras.getString(Notification.EXTRA_TITLE))) {
                return s;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static Set<Long> rows() {
        return ((List<PushRecord>) PushDataManager.getAllPushes()).stream().map(PushRecord::getId).collect(Collectors.toSet());
    }

    @Test
    public void pollStoresAndHandlesEachNewItemOnceAndAdoptsTheInterval() throws Exception {
        assertTrue(pm.getCallback() instanceof PushNotificationProvider);
        assertTrue("the start queued the poll", pm.getHandler().hasCallbacks(pm.pollTask));
        // Id 101 is recorded as already handled, so that item must be neither stored nor shown;
        // only 102 and 103 give notifications and rows.
        PushSettings.getInstance(app).addId(101);
        AdUrlReporter.REPORTS.clear();
        JSONArray items = new JSONArray().put(item(101, notify("Seen", MAIL, "a")))
                .put(item(102, notify("New1", MAIL, "a"))).put(item(103, notify("New2", MAIL, "b")).put("AdSourceID", 9).put("CallBack", 1));
        String answer = answer(7200, items, NONE, NONE);
        poll(answer, 1);
        waitFor(() -> nm().getActiveNotifications().length == 2);
        assertTrue(server.lastRequest(PATH).bodyText().contains("\"Identifier\":\"" + app.getPackageName()));
        assertEquals(Set.of(102L, 103L), rows());
        // Only item 103 carries AdSourceID 9 and CallBack 1, and it yields one reporter entry.
        assertEquals(List.of("5 9"), AdUrlReporter.REPORTS);
        assertEquals(7200, pm.getCallback().getRefreshInterval());
        // The 7200 s refresh time becomes a delay of 7,200,000 ms, and the poll task is queued
        // again.
        assertEquals(7200 * 1000, pm.refreshDelay);
        assertTrue(pm.getHandler().hasCallbacks(pm.pollTask));

        poll(answer, 2);
        // The short sleep and idle give any late result a chance to appear before checking that
        // the repeated answer added nothing.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, nm().getActiveNotifications().length);
        assertEquals(2, PushDataManager.getAllPushes().size());
    }

    @Test
    public void notificationsForNotifyUpgradeAndBigPicturePushes() throws Exception {
        servePicture();
        JSONArray notify = new JSONArray().put(item(201, notify("Plain1", MAIL, "p1")))
                .put(item(202, notify("Plain2", "http://example.com/news", "p2")));
        // Styles 0 to 5 give six big items; with two plain items and the upgrade whose
        // version_code 99999 is expected to pass while version_code 1 does not, that makes 9
        // notifications, each with its own id.
        for (int style = 0; style <= 5; style++) {
            notify.put(item(210 + style, notify("Big" + style, MAIL, "big").put("style", style)
                    .put("url", "http://push-server.example/pic.png").put("btn1", "Go").put("btn1Intent", MAIL)
                    .put("btn2", "").put("btn2Intent", "")));
        }
        JSONArray upgrade = new JSONArray()
                .put(item(203, new JSONObject().put("title", "Upgrade").put("content", "new")
                        .put("intent", "http://push-server.example/app.apk").put("version_code", 99999)))
                .put(item(204, new JSONObject().put("title", "Old").put("intent", "x").put("version_code", 1)));
        poll(answer(0, notify, upgrade, NONE), 1);
        waitFor(() -> nm().getActiveNotifications().length == 9);

        assertEquals(9, Arrays.stream(nm().getActiveNotifications()).mapToInt(StatusBarNotification::getId).distinct().count());
        Notification plain = shown("Plain1").getNotification();
        assertEquals("about Plain1", plain.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(shown("Upgrade"));
        assertNull(shown("Old"));
        // Style 0 uses the platform BigPictureStyle; styles 1 to 5 each use their own custom big
        // layout, index style - 1 in the array.
        assertEquals(Notification.BigPictureStyle.class.getName(),
                shown("Big0").getNotification().extras.getString(Notification.EXTRA_TEMPLATE));
        int[] layouts = {R.layout.push_big_notification_view_1, R.layout.push_big_notification_view_2,
                R.layout.push_big_notification_view_3, R.layout.push_big_notification_view_4,
                R.layout.push_big_notification_view_5};
        for (int style = 1; style <= 5; style++) {
            assertEquals(layouts[style - 1], shown("Big" + style).getNotification().bigContentView.getLayoutId());
        }
    }

    @Test
    public void tapOpensTheTargetAndAButtonCancelsItsNotification() throws Exception {
        servePicture();
        JSONArray notify = new JSONArray().put(item(301, notify("Tap", MAIL, "t")))
                .put(item(302, notify("Buttons", "", "u").put("style", 2).put("btn1", "Go").put("btn1Intent", MAIL)
                        .put("url", "http://push-server.example/pic.png")))
                .put(item(303, notify("Buttons2", "", "v").put("style", 2).put("btn1", "Go").put("btn1Intent", MAIL)
                        .put("url", "http://push-server.example/pic.png")));
        poll(answer(0, notify, NONE, NONE), 1);
        waitFor(() -> shown("Tap") != null && shown("Buttons") != null && shown("Buttons2") != null);
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Inbox");

        Intent tap = shadowOf(shown("Tap").getNotification().contentIntent).getSavedIntent();
        Robolectric.buildActivity(PushMsgRedirectActivity.class, tap).create();
        assertEquals(mail, shadowOf(app).getNextStartedActivity().getComponent());
        // With no AdSourceID the click event's last field is 0.
        assertTrue(BussinessAnalytics.EVENTS.contains("click 96010110 0 301 1 0"));
        assertTrue(HiAnalytics.EVENTS.get(HiAnalytics.EVENTS.size() - 1).startsWith("69210516 301_"));

        StatusBarNotification other = shown("Buttons2");
        // Pressing 303's button must send its own notification id, proving each button's intent is
        // tied to its notification.
        other.getNotification().bigContentView.apply(app, new FrameLayout(app)).findViewById(R.id.button_1).performClick();
        assertEquals(other.getId(), shadowOf(app).getNextStartedActivity().getIntExtra(PushMsgRedirectActivity.EXTRA_NOTIFY_ID, 0));
        StatusBarNotification buttons = shown("Buttons");
        assertNull(buttons.getNotification().contentIntent);
        buttons.getNotification().bigContentView.apply(app, new FrameLayout(app)).findViewById(R.id.button_1)
                .performClick();
        Intent press = shadowOf(app).getNextStartedActivity();
        assertEquals(buttons.getId(), press.getIntExtra(PushMsgRedirectActivity.EXTRA_NOTIFY_ID, 0));
        // Running the redirect for 302's button opens the mail target and cancels only that
        // notification, leaving "Tap" in place.
        Robolectric.buildActivity(PushMsgRedirectActivity.class, press).create();
        assertEquals(mail, shadowOf(app).getNextStartedActivity().getComponent());
        assertNull(shown("Buttons"));
        assertNotNull(shown("Tap"));
    }

    /**
     * Counts onSilentPush calls; the field is volatile because waitFor reads it from the test
     * thread.
     */
    static class Recorder extends PushNotificationProvider {
        volatile int silent;

        @Override
        public void onSilentPush() {
            silent++;
        }
    }

    @Test
    public void silentPushReachesTheCallbackAndAnAdPushOpensItsWindow() throws Exception {
        Recorder recorder = new Recorder();
        pm.setCallback(recorder);
        // pos "4" is expected to make this item silent: the callback is called and no notification
        // is posted.
        JSONArray notify = new JSONArray().put(item(401, notify("Quiet", MAIL, "q").put("pos", "4")));
        JSONArray ads = new JSONArray().put(item(402, new JSONObject().put("title", "Ad").put("desc", "Fine app")
                .put("button_text", "Get").put("download_url", "http://push-server.example/ad.apk")));
        poll(answer(0, notify, NONE, ads), 1);
        waitFor(() -> recorder.silent == 1 && shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(0, nm().getActiveNotifications().length);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PushFloatAdActivity.class.getName(), started.getComponent().getClassName());
        PushFloatAdActivity window = Robolectric.buildActivity(PushFloatAdActivity.class, started).setup().get();
        assertEquals("Ad", ((TextView) window.findViewById(R.id.push_ad_title)).getText().toString());
        assertEquals("Get", ((TextView) window.findViewById(R.id.push_ad_button)).getText().toString());
        // The window's button is expected to start an activity whose data is the ad's
        // download_url.
        window.findViewById(R.id.push_ad_button).performClick();
        assertEquals("http://push-server.example/ad.apk", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void recordApiWorksOnTheTable() throws Exception {
        // Push 505 comes through a real poll so its notification exists and can be checked after
        // removal by target.
        poll(answer(0, new JSONArray().put(item(505, notify("Shown", MAIL, "com.d"))), NONE, NONE), 1);
        waitFor(() -> shown("Shown") != null);
        PushDataManager.insertPush(501, notify("A", MAIL, "com.a").toString(), "notify", false, 0);
        PushDataManager.insertPush(502, notify("A2", MAIL, "com.a").toString(), "popup", true, 7);
        PushDataManager.insertPush(503, notify("B", MAIL, "com.b").toString(), "notify", false, 0);
        PushDataManager.insertPush(504, notify("C", MAIL, "com.c").toString(), "notify", false, 0);
        // A second insert with id 504 is refused with -1 and leaves the first row in place.
        assertEquals(-1, PushDataManager.insertPush(504, "{}", "notify", false, 0));
        assertEquals(Set.of(501L, 502L, 503L, 504L, 505L), rows());

        PushDataManager.markAsRead(503);
        for (Object r : PushDataManager.getAllPushes()) {
            assertEquals(((PushRecord) r).getId() == 503, ((PushRecord) r).isRead());
        }
        // After deleting 504 and dismissing 501, the test expects 502 to be gone as well, leaving
        // 503 and 505.
        PushDataManager.deletePushById(504);
        PushDataManager.dismissPushById(501);
        assertEquals(Set.of(503L, 505L), rows());
        // Removal by target takes out 505 and is expected to cancel its notification too.
        PushDataManager.removePushesByTarget("com.d");
        assertEquals(Set.of(503L), rows());
        assertNull(shown("Shown"));
    }

    @Test
    public void itemWithEmptyTargetSendsItsEvent() throws Exception {
        // 601 has an empty target and is expected to send the second event too; 602 sends only the
        // first.
        JSONArray notify = new JSONArray().put(item(601, notify("NoTarget", MAIL, "")))
                .put(item(602, notify("Target", MAIL, "x")));
        poll(answer(0, notify, NONE, NONE), 1);
        assertTrue(HiAnalytics.EVENTS.contains("69210517 601"));
        assertTrue(HiAnalytics.EVENTS.contains("69210518 601"));
        assertTrue(HiAnalytics.EVENTS.contains("69210517 602"));
        assertFalse(HiAnalytics.EVENTS.contains("69210518 602"));
    }

    @Test
    public void parserReadsBothShapesAndSkipsWhatTheCodeSkips() throws Exception {
        JSONObject popup = new JSONObject().put("target", "com.example.mail/.Inbox").put("content", "Hi")
                .put("duration", "30").put("targetUser", "all");
        JSONObject icon = new JSONObject().put("title", "I").put("icontitle", "Icon").put("iconurl", "u")
                .put("iconintent", MAIL).put("showicon", "1").put("append_icon", "com.example.Cls");
        // The older shape: a Result wrapper with refreshTime, PushMsg and camel-case list keys,
        // and no ad list, so adPushes is expected to be null.
        JSONObject result = new JSONObject().put("refreshTime", 5000).put("PushMsg", new JSONObject()
                .put("notifyItems", new JSONArray().put(item(701, notify("Kind32", MAIL, "k").put("pos", "32")))
                        .put(item(702, notify("Pic", MAIL, "k").put("btn1", ""))))
                .put("popupItems", new JSONArray().put(item(703, popup)))
                .put("iconItems", new JSONArray().put(item(704, icon)))
                .put("upgradeItems", NONE));
        PushInfoBundle old = PushDataManager.parsePushInfo(new JSONObject().put("Result", result).toString());
        assertEquals(5000, old.refreshTime);
        // pos "32" gives KIND_32; a btn1 key, even empty, gives KIND_2.
        assertEquals(NotifyPushInfo.KIND_32, ((NotifyPushInfo) old.notifyPushes.get(0)).getPushKind());
        assertEquals(NotifyPushInfo.KIND_2, ((NotifyPushInfo) old.notifyPushes.get(1)).getPushKind());
        PopupPushInfo p = (PopupPushInfo) old.popupPushes.get(0);
        assertEquals("com.example.mail/.Inbox", p.getTargetComponent());
        assertEquals("30", p.getTime());
        assertEquals(703, p.getId());
        NotifyIconPushInfo i = (NotifyIconPushInfo) old.iconPushes.get(0);
        // An icon with iconintent, showicon and append_icon is parsed as KIND_8, with the intent
        // kept as its action.
        assertEquals(NotifyIconPushInfo.KIND_8, i.getPushKind());
        assertEquals(MAIL, i.getIconAction());
        assertNull(old.adPushes);

        // An ad's id comes from its content's id when present, otherwise from the item id as a
        // string: "ad-7" and then "706".
        JSONArray ads = new JSONArray().put(item(705, new JSONObject().put("id", "ad-7").put("title", "A")))
                .put(item(706, new JSONObject().put("title", "B")));
        // 707 with empty content is kept; 708 with a deadline of 1000 is dropped and not recorded;
        // 709 with an empty content string is dropped but recorded as handled.
        JSONArray notify = new JSONArray().put(item(707, new JSONObject()))
                .put(item(708, notify("Late", MAIL, "l").put("deadline", 1000)));
        notify.put(new JSONObject().put("id", 709).put("content", ""));
        PushInfoBundle now = PushDataManager.parsePushInfo(answer(0, notify, NONE, ads));
        assertEquals("ad-7", ((AdPushInfo) now.adPushes.get(0)).getId());
        assertEquals("706", ((AdPushInfo) now.adPushes.get(1)).getId());
        assertEquals(1, now.notifyPushes.size());
        assertEquals(707, ((NotifyPushInfo) now.notifyPushes.get(0)).getId());
        PushSettings settings = PushSettings.getInstance(app);
        assertTrue(settings.hasId(709));
        assertFalse(settings.hasId(708));

        // Answers missing the refresh time, missing the other lists, or holding an item that is
        // not an object are expected to parse to null.
        assertNull(PushDataManager.parsePushInfo("{\"pushmsg\":{}}"));
        assertNull(PushDataManager.parsePushInfo("{\"refreshtime\":1,\"pushmsg\":{\"notifyitems\":[]}}"));
        assertNull(PushDataManager.parsePushInfo(answer(0, new JSONArray().put(5), NONE, NONE)));
    }

    /**
     * An empty answer with only the icon list swapped in.
     */
    static String icons(JSONArray icons) throws Exception {
        JSONObject answer = new JSONObject(answer(0, NONE, NONE, NONE));
        answer.getJSONObject("pushmsg").put("iconitems", icons);
        return answer.toString();
    }

    /**
     * Searches the desktop of the Launcher held by DataModel for an icon view whose label equals
     * the text, or returns null.
     */
    static LauncherIconView icon(String label) {
        for (View v : DesktopPushesTest.children(DataModel.getLauncher())) {
            if (v instanceof LauncherIconView && label.equals(((LauncherIconView) v).getText().toString())) {
                return (LauncherIconView) v;
            }
        }
        return null;
    }

    @Test
    public void iconPushesShowTheirTitlesAndAKind4PushSetsItsAppsMessage() throws Exception {
        poll(icons(new JSONArray().put(item(801, new JSONObject().put("icontitle", "Deals").put("iconintent", "http://example.com/deals")))
                .put(item(802, new JSONObject().put("icontitle", "Reader").put("iconintent", MAIL).put("append_icon", "Inbox")))), 1);
        waitFor(() -> icon("Deals") != null && icon("Reader") != null);
        // The message is set by hand first, so seeing "2" proves item 803's iconintent_new for the
        // mail package replaced it.
        icon("Reader").setMessage("7");
        poll(icons(new JSONArray().put(item(803, new JSONObject().put("icontitle", "2").put("iconintent_new", "com.example.mail")))), 2);
        waitFor(() -> "2".equals(icon("Reader").getMessage()));
    }

    @Test
    public void tapOnAPushedIconReportsItsClickAndOpensItsIntent() throws Exception {
        poll(icons(new JSONArray().put(item(811, new JSONObject().put("icontitle", "Mail").put("iconintent", MAIL)).put("AdSourceID", 9))), 1);
        waitFor(() -> icon("Mail") != null);
        icon("Mail").performClick();
        // The item's AdSourceID 9 is the click event's last field.
        assertTrue(BussinessAnalytics.EVENTS.contains("click 96010112 0 811 1 9"));
        assertEquals("com.example.mail.Inbox", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPersistentPushLeavesWhenItIsOpened() throws Exception {
        poll(answer(0, new JSONArray().put(item(821, notify("Keep", MAIL, "k").put("persist", "1"))), NONE, NONE), 1);
        waitFor(() -> shown("Keep") != null);
        StatusBarNotification keep = shown("Keep");
        // a tap, as the system makes it: an auto-cancel notification is cancelled, its intent sent
        if ((keep.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            nm().cancel(keep.getId());
        }
        Robolectric.buildActivity(PushMsgRedirectActivity.class, shadowOf(keep.getNotification().contentIntent).getSavedIntent()).create();
        assertEquals("com.example.mail.Inbox", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shown("Keep"));
    }
}
