/*
 * Exercises the scene shop end to end under Robolectric. It covers the local tab with built-in and
 * imported scenes, the paged online list, and the detail screen with previews and previous/next.
 * It also covers downloads with pause, cancel and APK hand-off, applying and deleting, and the
 * shared data model. Each test starts with mounted external storage, an empty scene directory, no
 * online scenes in the model, and a fresh StandInServer that serves canned JSON, images and zips
 * by path and records requests. Network and download work finishes on other threads, so tests poll
 * with waitFor, and holdQueue blocks the download queue so a test can act before a download
 * begins.
 */
package com.nd.hilauncherdev.scene.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hilauncherdev.kitset.util.TaskUtils;
import com.nd.hilauncherdev.launcher.app.LauncherApp;
import com.nd.hilauncherdev.scene.SceneConfig;
import com.supermobi.launcher.R;
import com.supermobi.launcher.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SceneShopTest {

    /**
     * Started before and stopped after each test; its recorded requests let tests check query
     * strings and call counts.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The model comes from getInstance and so carries over between tests, hence clearing it
        // together with the scene folder.
        SceneOperator.deleteDir(new File(SceneOperator.SCENE_DIR));
        SimpleSceneDataModel.getInstance().clearOnlineScenes();
        server = new StandInServer();
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A page of n scenes from id first; ids ending in 9 are APK scenes. */
    private static String page(int first, int n) {
        // Builds the list JSON by hand, with no comma before the first entry. For example,
        // page(100, 2) gives resId 100 and 101 named Scene 100 and Scene 101, and n of 0 gives an
        // empty list.
        StringBuilder list = new StringBuilder();
        for (int i = first; i < first + n; i++) {
            list.append(i == first ? "" : ",").append("{\"resId\":\"").append(i).append("\",\"resName\":\"Scene ").append(i)
                    .append(i % 10 == 9 ? "\",\"resType\":\"APK\",\"packageName\":\"com.example.scene" : "").append("\"}");
        }
        return "{\"Result\":{\"list\":[" + list + "]}}";
    }

    /**
     * The detail's name and description read Name id and About id, which the tests compare against
     * the detail screen.
     */
    private void serveDetail(String id, String previewHost) {
        server.serve("/scene/detail/" + id, "{\"Result\":{\"resName\":\"Name " + id + "\",\"resDesc\":\"About " + id
                + "\",\"preview\":[\"" + previewHost + "/p/1.png\",\"" + previewHost + "/p/2.png\"]}}");
    }

    /**
     * A 4 by 6 PNG; its height of 6 is what assertPreviews waits for on online previews.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** An APT scene file: scene.json and one preview. */
    private static byte[] apt(String name) throws Exception {
        // The name in scene.json is what the local tab shows once the scene is installed, e.g.
        // apt("Sea") appears as Sea.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("scene.json"));
        zip.write(("{\"name\":\"" + name + "\"}").getBytes());
        zip.putNextEntry(new ZipEntry("preview0.png"));
        zip.write(png());
        zip.close();
        return bytes.toByteArray();
    }

    /**
     * Polls up to 500 rounds, each advancing the main looper 20 ms and sleeping 20 ms so other
     * threads can progress, about 10 s in all. The final assert fails the test if the condition
     * never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Holds the download queue until the latch is counted down. */
    private static CountDownLatch holdQueue() {
        // The latch must be counted down by the caller, or the queued task blocks everything
        // queued after it, including work in later tests.
        CountDownLatch hold = new CountDownLatch(1);
        TaskUtils.executeQueued(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        return hold;
    }

    private static SceneShopMainActivity openShop(int page) {
        // The extra picks the starting tab: 0 for local and 1 for online, as the tests use it.
        Intent intent = new Intent().putExtra("com.nd.hilauncherdev.scene.shop.page", page);
        return Robolectric.buildActivity(SceneShopMainActivity.class, intent).setup().get();
    }

    private SceneShopMainActivity openOnline(String list) throws Exception {
        // Registered before the shop opens so its first request finds the list; the wait ends when
        // onlineRequesting drops.
        server.serve("/scene/list", list);
        SceneShopMainActivity shop = openShop(1);
        waitFor(() -> !shop.onlineRequesting);
        return shop;
    }

    /** Taps the online scene and opens the detail screen that the shop starts for it. */
    private static SceneShopDetailActivity openDetail(SceneShopMainActivity shop, int position) throws Exception {
        ((AdapterView<?>) shop.findViewById(R.id.scene_shop_online_detail_gridview)).performItemClick(null, position, position);
        // The shop starts the detail for a result, so the test builds that activity from the
        // captured intent and waits for its scroll view, which appears once the detail has loaded.
        Intent intent = shadowOf(shop).getNextStartedActivityForResult().intent;
        SceneShopDetailActivity detail = Robolectric.buildActivity(SceneShopDetailActivity.class, intent).setup().get();
        waitFor(() -> shown(view(detail, "root_scrollview")));
        return detail;
    }

    /** A view of the detail screen by the end of its id. */
    private static View view(Activity detail, String name) {
        // Resolves ids by name, e.g. "top_title" becomes scene_shop_online_scene_detail_top_title.
        return detail.findViewById(detail.getResources().getIdentifier("scene_shop_online_scene_detail_" + name, "id",
                detail.getPackageName()));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void click(View view) {
        // Idles the main looper so handlers posted by the click have run before the caller
        // asserts.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** Taps a local scene and picks an item of its menu. */
    private static void localMenu(SceneShopMainActivity shop, int position, int item) {
        ((AdapterView<?>) shop.findViewById(R.id.scene_shop_local_detail_gridview)).performItemClick(null, position, position);
        // The tap opens an item dialog. As the tests use it, item 0 installs a built-in scene or
        // applies an installed one, and item 1 opens its preview.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SimpleScene local(SceneShopMainActivity shop, int position) {
        return (SimpleScene) ((AdapterView<?>) shop.findViewById(R.id.scene_shop_local_detail_gridview)).getItemAtPosition(position);
    }

    @Test
    public void localTabListsPlainDesktopAndBuiltInSceneAndRefreshesAfterInstall() throws Exception {
        SceneShopMainActivity shop = openShop(0);
        // The local grid starts with the plain desktop, whose id is -1, followed by the built-in
        // scene.
        assertEquals(2, ((AdapterView<?>) shop.findViewById(R.id.scene_shop_local_detail_gridview)).getCount());
        assertEquals("-1", local(shop, 0).sceneId);
        assertTrue(local(shop, 1).isBuiltIn);

        // Installing the built-in scene finishes off the main thread; the same slot then holds the
        // installed scene Classic with one preview.
        localMenu(shop, 1, 0);
        waitFor(() -> !local(shop, 1).isBuiltIn);
        assertEquals("Classic", local(shop, 1).name);
        assertEquals(1, local(shop, 1).previewPaths.size());
    }

    @Test
    public void onlineTabRequestsPageAfterPageUntilAShortOne() throws Exception {
        SceneShopMainActivity shop = openOnline(page(100, 9));
        // Pages are counted from 0 with a page size of 9.
        assertEquals("pageIndex=0&pageSize=9", server.lastRequest("/scene/list").query);
        AbsListView grid = shop.findViewById(R.id.scene_shop_online_detail_gridview);
        assertEquals(9, grid.getCount());
        assertTrue(shown(grid));

        // The next request returns only 3 scenes, fewer than a page.
        server.serve("/scene/list", page(110, 3));
        grid.setSelection(8);
        waitFor(() -> grid.getLastVisiblePosition() == 8);
        // An idle scroll state with the last item visible triggers the next page load.
        shop.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> !shop.onlineRequesting);
        assertEquals("pageIndex=1&pageSize=9", server.lastRequest("/scene/list").query);
        // The new page replaces the grid's content instead of appending, so position 0 now holds
        // Scene 110.
        assertEquals("Scene 110", ((SimpleScene) grid.getItemAtPosition(0)).name);
        assertTrue(shop.onlineEnded);
        // Since a short page marked the list as ended, this further idle scroll sends no third
        // request.
        shop.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, server.getRequests().size());
    }

    @Test
    public void failedRequestShowsFailureViewWhoseRetryAsksAgainAndAnEmptyPageShowsTheEmptyView() throws Exception {
        // A 500 on the list path makes the first load fail, so the failure view replaces the grid.
        server.fail("/scene/list", 500);
        SceneShopMainActivity shop = openOnline(page(0, 0));
        ViewGroup failure = shop.findViewById(R.id.scene_shop_online_detail_layout_err);
        assertTrue(shown(failure));
        assertFalse(shown(shop.findViewById(R.id.scene_shop_online_detail_gridview)));

        // Status 200 lets the registered empty page through. The retry button, the failure view's
        // second child, reloads, and the empty result shows the not-found view.
        server.fail("/scene/list", 200);
        failure.getChildAt(1).performClick();
        waitFor(() -> shown(shop.findViewById(R.id.scene_shop_online_detail_layout_not_found)));
        assertFalse(shown(failure));
        // Exactly two list requests: the failed one and the retry.
        assertEquals(2, server.getRequests().size());
    }

    @Test
    public void localTabAfterAnInstallLeavesTheOnlineGridShown() throws Exception {
        SceneShopMainActivity shop = openOnline(page(100, 9));
        // Installing a local scene refreshes the shop; switching to the local page must still
        // leave the online grid shown and its failure view hidden.
        localMenu(shop, 1, 0);
        waitFor(() -> !local(shop, 1).isBuiltIn);
        shop.snapToPage(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown(shop.findViewById(R.id.scene_shop_online_detail_layout_err)));
        assertTrue(shown(shop.findViewById(R.id.scene_shop_online_detail_gridview)));
    }

    @Test
    public void onlineSceneOpensDetailWithPreviewsAndPreviousNextWrapThroughTheList() throws Exception {
        server.serve("/p/1.png", png()).serve("/p/2.png", png());
        SceneShopMainActivity shop = openOnline(page(201, 3));
        for (int i = 201; i <= 203; i++) {
            serveDetail("" + i, "http://scene.launcher.example");
        }
        SceneShopDetailActivity detail = openDetail(shop, 0);
        View title = view(detail, "top_title");
        assertEquals("Name 201", text(title));
        assertEquals("About 201", text(view(detail, "text_describe_content")));
        AdapterView<?> gallery = (AdapterView<?>) view(detail, "gallery");
        assertEquals(2, gallery.getCount());
        // Tapping the second gallery image opens the preview screen in type 2 with both images.
        gallery.performItemClick(null, 1, 1);
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(2, preview.getIntExtra("scene_preview_type", 0));
        assertPreviews(preview, 2, 6);

        // Next goes to 202 and previous back to 201; previous again wraps from the first scene to
        // the last, 203.
        click(view(detail, "btn_top_next"));
        waitFor(() -> "Name 202".equals(text(title)));
        click(view(detail, "btn_top_previous"));
        waitFor(() -> "Name 201".equals(text(title)));
        click(view(detail, "btn_top_previous"));
        waitFor(() -> "Name 203".equals(text(title)));
    }

    @Test
    public void packageAddedBeforeTheDetailHasComeIsSkippedAndTheDetailShowsWhenItComes() throws Exception {
        SceneShopMainActivity shop = openOnline(page(501, 1));
        ((AdapterView<?>) shop.findViewById(R.id.scene_shop_online_detail_gridview)).performItemClick(null, 0, 0);
        Intent intent = shadowOf(shop).getNextStartedActivityForResult().intent;
        // A loopback socket with a backlog of 1 that the test answers by hand, so the detail
        // request stays open while the package-added broadcast arrives.
        try (ServerSocket held = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty(StandInServer.PROPERTY, "http://localhost:" + held.getLocalPort());
            SceneShopDetailActivity detail = Robolectric.buildActivity(SceneShopDetailActivity.class, intent).setup().get();
            Socket call = held.accept();
            for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                if (receiver.broadcastReceiver instanceof PackageChangeReceiver) {
                    // Delivers package added directly to each registered PackageChangeReceiver
                    // while the detail has not loaded; the screen must cope and still show the
                    // detail later.
                    receiver.broadcastReceiver.onReceive(detail, new Intent(Intent.ACTION_PACKAGE_ADDED));
                }
            }
            BufferedReader request = new BufferedReader(new InputStreamReader(call.getInputStream()));
            // Reads request headers up to the blank line, then sends a minimal HTTP response whose
            // Content-Length matches the ASCII body.
            while (!request.readLine().isEmpty()) { }
            String body = "{\"Result\":{\"resName\":\"Name 501\",\"resDesc\":\"\",\"preview\":[]}}";
            call.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length() + "\r\nConnection: close\r\n\r\n" + body).getBytes());
            call.close();
            waitFor(() -> shown(view(detail, "root_scrollview")));
            assertEquals("Name 501", text(view(detail, "top_title")));
        }
    }

    /** The preview screen shows count pages, the first one the image of the given height. */
    private static void assertPreviews(Intent intent, int count, int height) throws InterruptedException {
        ScenePreviewActivity preview = Robolectric.buildActivity(ScenePreviewActivity.class, intent).setup().get();
        // The content root's first child is the preview pager; waitFor covers the image arriving
        // later, e.g. height 6 for a served PNG.
        ViewGroup pager = (ViewGroup) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(count, pager.getChildCount());
        ImageView image = (ImageView) pager.getChildAt(0);
        waitFor(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight() == height);
    }

    @Test
    public void localScenePreviewsFullScreen() throws Exception {
        SceneShopMainActivity shop = openShop(0);
        localMenu(shop, 1, 0);
        waitFor(() -> !local(shop, 1).isBuiltIn);
        localMenu(shop, 1, 1);
        Intent preview = shadowOf(shop).getNextStartedActivity();
        // A local scene's preview opens in type 1 with its single preview, whose image is 100
        // high.
        assertEquals(1, preview.getIntExtra("scene_preview_type", 0));
        assertPreviews(preview, 1, 100);
    }

    @Test
    public void downloadPausesResumesCancelsAndInstallsThenShopRefreshes() throws Exception {
        SceneShopMainActivity shop = openOnline(page(301, 9));
        // Details for the two APT scenes and the APK scene 309 at position 8.
        for (String id : new String[]{"301", "302", "309"}) {
            serveDetail(id, server.getBaseUrl());
        }
        server.serve("/scene/download/301", apt("Sea")).serve("/scene/download/302", apt("Hill"));
        server.serve("/scene/download/309", "an apk");

        SceneShopDetailActivity detail = openDetail(shop, 0);
        // Holding the queue keeps the download from starting, so the pause below lands before any
        // bytes are requested.
        CountDownLatch hold = holdQueue();
        click(view(detail, "btn_download_start"));
        assertTrue(shown(view(detail, "layout_download_progress")));
        click(view(detail, "btn_download_control"));
        assertEquals("Paused", text(view(detail, "progress_text_message")));
        hold.countDown();
        SimpleScene sea = SimpleSceneDataModel.getInstance().getSceneById("301");
        waitFor(() -> sea.downloadState == OnlineSceneDownloader.SceneDownloadTaskState.PAUSE);
        // After release the task sees the pause, and the server has had no download request for
        // 301.
        assertNull(server.lastRequest("/scene/download/301"));
        // Resuming runs the download to the end and unpacks the scene under SCENE_DIR.
        click(view(detail, "btn_download_control"));
        waitFor(() -> shown(view(detail, "layout_download_completed")));
        assertTrue(new File(SceneOperator.SCENE_DIR + "301/scene.json").exists());
        click(view(detail, "btn_top_back"));
        // Back sets result code 34; feeding it to the shop makes it reload page 0 and list Sea on
        // the local tab.
        assertEquals(34, shadowOf(detail).getResultCode());
        shadowOf(shop).receiveResult(detail.getIntent(), 34, null);
        waitFor(() -> !shop.onlineRequesting && "Sea".equals(local(shop, 1).name));
        assertEquals("pageIndex=0&pageSize=9", server.lastRequest("/scene/list").query);

        SceneShopDetailActivity hill = openDetail(shop, 1);
        hold = holdQueue();
        click(view(hill, "btn_download_start"));
        // Cancelling while still queued returns the start layout; once the queue is released, no
        // apt file, no started flag and no scene folder remain.
        click(view(hill, "btn_download_cancel"));
        assertTrue(shown(view(hill, "layout_download_start")));
        hold.countDown();
        SimpleScene scene = SimpleSceneDataModel.getInstance().getSceneById("302");
        waitFor(() -> !new File(SceneOperator.DOWNLOAD_DIR + "302.apt").exists() && !scene.downloadStarted);
        assertFalse(new File(SceneOperator.SCENE_DIR + "302").exists());

        SceneShopDetailActivity apk = openDetail(shop, 8);
        // The APK scene is handed to the system installer by an ACTION_VIEW intent, after which
        // the detail returns to its start layout.
        click(view(apk, "btn_download_start"));
        waitFor(() -> {
            Intent installer = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return installer != null && Intent.ACTION_VIEW.equals(installer.getAction());
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(view(apk, "layout_download_start")));
    }

    @Test
    public void applyFromEitherScreenAndDeleteRefusedWhileInUse() throws Exception {
        SceneShopMainActivity shop = openOnline(page(401, 2));
        serveDetail("401", server.getBaseUrl());
        server.serve("/scene/download/401", apt("Snow"));
        SceneShopDetailActivity detail = openDetail(shop, 0);
        click(view(detail, "btn_download_start"));
        // The download must complete before the apply and delete buttons are used.
        waitFor(() -> shown(view(detail, "layout_download_completed")));

        click(view(detail, "btn_apply"));
        assertEquals("401", SceneConfig.getInstance(detail).getCurrentSceneId());
        assertTrue(LauncherApp.isOnScene());
        // Applying again only shows a toast, and deleting is refused while the scene is current,
        // so its folder stays.
        click(view(detail, "btn_apply"));
        assertEquals("This scene is in use already", ShadowToast.getTextOfLatestToast());
        click(view(detail, "btn_delete"));
        assertEquals("The scene is in use and cannot be deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(SceneOperator.SCENE_DIR + "401").exists());

        // Applying the plain desktop from a new local tab resets the id to -1, which lets the same
        // detail delete the scene and offer the download again.
        localMenu(openShop(0), 0, 0);
        assertEquals("-1", SceneConfig.getInstance(detail).getCurrentSceneId());
        assertFalse(LauncherApp.isOnScene());
        click(view(detail, "btn_delete"));
        assertFalse(new File(SceneOperator.SCENE_DIR + "401").exists());
        assertTrue(shown(view(detail, "layout_download_start")));
    }

    @Test
    public void importTakesTheFilePickedInTheBrowserAndRefusesAFileThatIsNoScene() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // A real scene zip and plain text with the same extension, both in external storage.
        try (FileOutputStream beach = new FileOutputStream(new File(storage, "Beach.apt"));
             FileOutputStream junk = new FileOutputStream(new File(storage, "junk.apt"))) {
            beach.write(apt("Beach"));
            junk.write("no scene".getBytes());
        }
        SceneShopMainActivity shop = openShop(0);
        pickFile(shop, "Beach.apt");
        waitFor(() -> "Beach".equals(local(shop, 1).name));
        // The junk file is refused with a toast and leaves no scene folder.
        pickFile(shop, "junk.apt");
        waitFor(() -> "The scene could not be installed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(SceneOperator.SCENE_DIR + "junk").exists());
    }

    private static void pickFile(SceneShopMainActivity shop, String name) {
        // The menu item with id 1 opens the file browser dialog, whose list holds file names; the
        // entry equal to name is clicked.
        shadowOf(shop).clickMenuItem(1);
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ListView list = (ListView) content.getChildAt(0);
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
            }
        }
    }

    @Test
    public void modelFindsCachedScenesAfterTheListIsClearedAndNeighboursOutOfRangeAreNull() {
        SimpleSceneDataModel model = SimpleSceneDataModel.getInstance();
        // cacheScene keeps a scene findable by id apart from the list. Adding it twice, once
        // through getScene, still counts one, and after clearing, getSceneById finds it while
        // indexOf gives -1.
        SimpleScene scene = new SimpleScene();
        scene.id = "m1";
        model.cacheScene(scene);
        model.addScene(model.getScene("m1"));
        model.addScene(scene);
        assertEquals(1, model.getCount());
        model.clearOnlineScenes();
        assertEquals(scene, model.getSceneById("m1"));
        assertEquals(-1, model.indexOf("m1"));
        // With one scene listed, positions -1 and 1 both fall outside the list and give null.
        model.addScene(scene);
        assertNull(model.findSceneAt(-1));
        assertNull(model.findSceneAt(1));
    }
}
