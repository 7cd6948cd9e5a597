/*
 * Fetches one page of online scenes from the scene server and turns the JSON answer into
 * SimpleScene objects. requestScenes downloads and parses on a background task. It then posts back
 * through SceneOperator's main-thread handler, where each scene is cached in the data model before
 * the listener hears of it, and the page's outcome is broadcast last. The static helpers open,
 * fetch and send are shared: fetch builds on open and is also used for preview images, and send
 * keeps broadcasts inside this app's package.
 */
package com.nd.hilauncherdev.scene.shop;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.kitset.util.TaskUtils;
import com.nd.hilauncherdev.launcher.app.LauncherApp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the scene server for a page of scenes:
 * GET /scene/list?pageIndex=&amp;pageSize= answers {"Result":{"list":[{resId, resName, resType (APT or
 * APK), packageName, size}]}}. The scenes go into the model's cache, the listener is told on the
 * main thread, then ACTION_REQUESTED is sent with the page's count (-1 on failure).
 */
public class OnlineSceneQueue {

    /**
     * Base of every server URL; open swaps it for another base when the launcher.server property
     * is set.
     */
    static final String HOST = "http://scene.launcher.example";
    static final String ACTION_REQUESTED = "com.nd.hilauncherdev.scene.shop.requested";

    private static final OnlineSceneQueue INSTANCE = new OnlineSceneQueue();

    public static OnlineSceneQueue getInstance() {
        return INSTANCE;
    }

    public void requestScenes(final OnlineRequestListener listener, final int pageIndex, final int pageSize) {
        // onRequestStart runs on the caller's thread before any network work; every later listener
        // callback runs on the main thread.
        listener.onRequestStart();
        TaskUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                List<SimpleScene> page = null;
                // Any failure here turns into onRequestFailed: network errors, a non-200 status,
                // malformed JSON or an unknown resType all leave page null.
                try {
                    page = parse(new String(fetch(HOST + "/scene/list?pageIndex=" + pageIndex + "&pageSize=" + pageSize), "UTF-8"));
                } catch (Exception e) {
                    ShopLog.debug("OnlineSceneQueue", "request failed: " + e);
                }
                final List<SimpleScene> result = page;
                SceneOperator.MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            listener.onRequestFailed();
                        } else {
                            // Each scene is cached before its id is handed on, so a listener can
                            // look the scene up in the model from onSceneReceived.
                            for (SimpleScene scene : result) {
                                SimpleSceneDataModel.getInstance().cacheScene(scene);
                                listener.onSceneReceived(scene.id);
                            }
                            listener.onRequestFinished();
                        }
                        // The broadcast goes out on success and on failure. A receiver can take a
                        // count below pageSize as the last page, for example 7 scenes when 20 were
                        // asked for.
                        send(new Intent(ACTION_REQUESTED).putExtra("count", result == null ? -1 : result.size())
                                .putExtra("pageSize", pageSize));
                    }
                });
            }
        });
    }

    private static List<SimpleScene> parse(String text) throws Exception {
        // A missing Result or list throws, which fails the whole page.
        JSONArray array = new JSONObject(text).getJSONObject("Result").getJSONArray("list");
        List<SimpleScene> scenes = new ArrayList<SimpleScene>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            SimpleScene scene = new SimpleScene();
            // resId is required, since getString throws when it is absent, and it serves as all
            // three ids. The other fields fall back to an empty name, APT, a null package name and
            // size 0.
            scene.id = scene.sceneId = scene.resId = item.getString("resId");
            scene.name = item.optString("resName");
            // valueOf throws for any resType that is not one of the enum's names, and that fails
            // the page.
            scene.installType = SimpleScene.InstallType.valueOf(item.optString("resType", "APT"));
            scene.packageName = item.optString("packageName", null);
            scene.fileSize = item.optLong("size");
            scenes.add(scene);
        }
        return scenes;
    }

    /** Sends an app-only broadcast. */
    static void send(Intent intent) {
        Context context = LauncherApp.getApplicationContext();
        // setPackage limits delivery to receivers in this app's own package.
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }

    /** Opens the URL; with the system property launcher.server set, its path and query go to that base URL. */
    static HttpURLConnection open(String url) throws IOException {
        String base = System.getProperty("launcher.server");
        if (base != null) {
            url = base + new URL(url).getFile();
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The connection gets 15 seconds to connect and 15 seconds between reads.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        return connection;
    }

    static byte[] fetch(String url) throws IOException {
        HttpURLConnection connection = open(url);
        try {
            // Any status but 200 throws, so callers never receive an error body as data.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole body is held in memory; copy closes the output stream when done.
            SceneOperator.copy(connection.getInputStream(), out);
            return out.toByteArray();
        } finally {
            // disconnect runs on success and on every throw.
            connection.disconnect();
        }
    }
}
