package com.lorvetix.sdk.net.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.lorvetix.sdk.ad.Ad;
import com.lorvetix.sdk.constant.CryptoConfigKey;
import com.lorvetix.sdk.constant.UserInfoKey;
import com.lorvetix.sdk.inner.model.store.UserInfoStore;
import com.lorvetix.sdk.net.callback.ResultCallback;
import com.lorvetix.sdk.net.core.ErrorListener;
import com.lorvetix.sdk.net.core.RequestError;
import com.lorvetix.sdk.net.core.RequestQueue;
import com.lorvetix.sdk.net.core.ResponseListener;
import com.lorvetix.sdk.net.ssl.SslSocketFactories;
import com.lorvetix.sdk.util.AppLifecycleTracker;
import com.supermobi.launcher.standin.StandInServer;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestStackTest {
    private Application app;
    private StandInServer server;
    private RequestQueue queue;
    private final List<Object> got = new ArrayList<Object>();
    /**
     * Kept in step with got, entry for entry, so the test can check which thread delivered each
     * result.
     */
    private final List<Thread> threads = new ArrayList<Thread>();
    private final ResponseListener record = response -> record(response);
    private final ErrorListener errors = error -> record(error.getMessage());

    private synchronized void record(Object result) {
        got.add(result);
        threads.add(Thread.currentThread());
    }

    private synchronized int count() {
        return got.size();
    }

    /**
     * Each test gets a fresh server and queue, and tearDown stops the server.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new StandInServer();
        server.start();
        queue = new RequestQueue(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 20 ms so network threads can progress, then idles the main looper for
        // 50 ms so posted deliveries run; after 10 s it fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Waits until exactly n results have arrived and returns the nth, so calls must come in order
     * with n counting up from 1.
     */
    private Object await(int n) throws InterruptedException {
        waitFor(() -> count() == n);
        return got.get(n - 1);
    }

    @Test
    public void requestsDeliverOnTheMainThreadAndFailuresReachTheErrorListener() throws Exception {
        // Encrypts a known JSON text with the SDK's AES key in ECB mode and Base64-encodes it, so
        // the StringRequest below must decrypt back to that plaintext.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CryptoConfigKey.KEY_AES.getKey().getBytes(StandardCharsets.UTF_8), "AES"));
        String secret = Base64.getEncoder().encodeToString(cipher.doFinal("{\"apps\":[\"x\"]}".getBytes(StandardCharsets.UTF_8)));
        server.serve("/apps", "[\"a\",\"b\"]").serve("/secret", secret).serve("/blob", new byte[] {1, 2, 3});

        queue.add(new AppListRequest("https://api.lorvetix.com/apps", record, errors));
        assertEquals("[\"a\",\"b\"]", await(1));
        queue.add(new StringRequest("https://api.lorvetix.com/secret", record, errors));
        assertEquals("{\"apps\":[\"x\"]}", await(2));
        queue.add(new BinaryRequest("https://api.lorvetix.com/blob", record, errors));
        assertArrayEquals(new byte[] {1, 2, 3}, (byte[]) await(3));
        // All three successful deliveries must have run on the main looper's thread.
        for (Thread thread : threads) {
            assertSame(Looper.getMainLooper().getThread(), thread);
        }

        queue.add(new AppListRequest("https://api.lorvetix.com/missing", record, errors));
        // A 404 reaches the error listener as "HTTP 404" followed by the full request URL.
        assertEquals("HTTP 404 https://api.lorvetix.com/missing", await(4));
        // The stopped server's base URL now points at a closed port, so the request fails with a
        // connection-refused message.
        server.stop();
        System.setProperty(StandInServer.PROPERTY, server.getBaseUrl());
        queue.add(new BinaryRequest("https://api.lorvetix.com/blob", record, errors));
        assertTrue((String) await(5), ((String) got.get(4)).contains("refused"));
    }

    @Test
    public void imageLoaderShowsTheDefaultThenOneFetchScaledAndThenTheCache() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The source image is 40x20, a 2:1 ratio, which decides the expected scaled size below.
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.serve("/logo.png", png.toByteArray());
        final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
        ImageLoader loader = new ImageLoader(queue, new ImageCache() {
            public Bitmap getBitmap(String cacheKey) {
                return cache.get(cacheKey);
            }

            public void putBitmap(String cacheKey, Bitmap bitmap) {
                cache.put(cacheKey, bitmap);
            }
        });
        ImageListener recorder = new ImageListener() {
            public void onResponse(ImageContainer response, boolean isImmediate) {
                record(isImmediate + " " + (response.getBitmap() == null ? "none"
                        : response.getBitmap().getWidth() + "x" + response.getBitmap().getHeight()));
            }

            public void onErrorResponse(RequestError error) {
                record(error.getMessage());
            }
        };
        ImageView view = new ImageView(app);
        String url = "https://cdn.lorvetix.com/logo.png";

        // The default drawable is set at once, before any network work.
        loader.get(url, ImageLoader.createImageListener(view, android.R.drawable.ic_menu_gallery, android.R.drawable.ic_delete), 20, 20);
        assertEquals(android.R.drawable.ic_menu_gallery, shadowOf(view.getDrawable()).getCreatedFromResId());
        loader.get(url, recorder, 20, 20);
        // The second get first answers synchronously with no bitmap, flagged as immediate.
        assertEquals("true none", await(1));
        // Scaled to fit 20x20 while keeping the 2:1 ratio: 40x20 becomes 20x10.
        assertEquals("false 20x10", await(2));
        assertEquals(20, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        // Two gets for the same URL and size produced a single fetch.
        assertEquals(1, server.getRequests().size());

        assertTrue(loader.isCached(url, 20, 20));
        // With the bitmap cached, the callback runs synchronously, so got.get(2) is read without
        // waiting and no new request is made.
        loader.get(url, recorder, 20, 20);
        assertEquals("true 20x10", got.get(2));
        assertEquals(1, server.getRequests().size());

        ImageView broken = new ImageView(app);
        // A default of 0 leaves the view empty until the failed fetch sets the error drawable.
        loader.get("https://cdn.lorvetix.com/gone.png", ImageLoader.createImageListener(broken, 0, android.R.drawable.ic_delete));
        waitFor(() -> broken.getDrawable() != null);
        assertEquals(android.R.drawable.ic_delete, shadowOf(broken.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void adRequestPostsTheBodyAndDeliversTheFirstAdOrOneError() throws Exception {
        AppLifecycleTracker.register(app);
        // The publisher id stored here is expected back in the request body.
        UserInfoStore.getInstance().put(UserInfoKey.USER_INFO_PUBLISHER_ID.getKey(), "pub-9");
        server.serve("/v1/ads", "{\"ads\":[{\"id\":\"7\",\"ad_type\":\"2\",\"package_name\":\"com.example.game\","
                + "\"source\":\"dsp\",\"title\":\"Game\"},{\"id\":\"8\"}]}");
        ResultCallback callback = new ResultCallback() {
            public void onSuccess(Object result) {
                record(result);
            }

            public void onErrorResponse(RequestError error) {
                record(error.getMessage());
            }
        };
        String url = "https://ads.lorvetix.com/v1/ads";

        // Two ads are served but only the first, id 7, is delivered.
        queue.add(new AdRequest(app, url, "placement-1", 2, callback));
        Ad ad = (Ad) await(1);
        assertEquals("7 2 com.example.game dsp Game", ad.getId() + " " + ad.getAdType() + " " + ad.getPackageName() + " "
                + ad.getSource() + " " + ad.getTitle());
        StandInServer.Request sent = server.lastRequest("/v1/ads");
        assertEquals("POST", sent.method);
        assertEquals("application/json", sent.header("Content-Type"));
        JSONObject body = new JSONObject(sent.bodyText());
        // The format argument 2 shows up as ad_format while count is sent as 1.
        assertEquals("placement-1 2 1 pub-9", body.getString("placement_id") + " " + body.getInt("ad_format") + " "
                + body.getInt("count") + " " + body.getString("publisher_id"));

        server.serve("/v1/ads", "{\"ads\":[]}");
        queue.add(new AdRequest(app, url, "placement-1", 2, callback));
        // An empty ads array is reported as the error "no fill".
        assertEquals("no fill", await(2));
        server.serve("/v1/ads", "{\"msg\":\"unknown placement\"}");
        queue.add(new AdRequest(app, url, "placement-1", 2, callback));
        // A response with msg and no ads array delivers msg as the error text.
        assertEquals("unknown placement", await(3));
        // Waits out any late delivery and then drains the looper; exactly one callback per request
        // means the total stays at 3.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, count());
    }

    @Test
    public void socketFactoryWithoutItsAssetsIsNull() {
        // Without its asset files in the test environment, the factory comes back null instead of
        // throwing.
        assertNull(SslSocketFactories.createSocketFactory(app));
    }
}
