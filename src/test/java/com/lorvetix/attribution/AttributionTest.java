package com.lorvetix.attribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.google.firebase.iid.FirebaseInstanceId;
import com.lorvetix.af.cache.CacheStore;
import com.lorvetix.sdk.AppInitializer;
import com.lorvetix.sdk.constant.UserInfoKey;
import com.lorvetix.sdk.inner.model.store.UserInfoStore;
import com.lorvetix.sdk.util.AppLifecycleTracker;
import com.lorvetix.sdk.util.DeviceIdProvider;
import com.supermobi.launcher.standin.StandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AttributionTest {
    private Application app;
    private StandInServer server;
    private final List<Object> results = new ArrayList<Object>();
    /**
     * Funnels both callback kinds into the one results list, so a test can wait on the total count
     * and inspect entries by arrival order.
     */
    private final ConversionListener listener = new ConversionListener() {
        public void onError(String error) {
            record(error);
        }

        public void onSuccess(Map conversionData) {
            record(conversionData);
        }
    };

    /**
     * Synchronized because callbacks run on SDK worker threads while the test thread reads the
     * count.
     */
    private synchronized void record(Object result) {
        results.add(result);
    }

    private synchronized int resultCount() {
        return results.size();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppLifecycleTracker.register(app);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        // Cleared after every test because the second test sets this property to a dead address.
        System.clearProperty(StandInServer.PROPERTY);
    }

    /**
     * Polls every 20 ms and fails with "timed out" after 10 s. It never idles the main looper, so
     * only background-thread work can make the condition true.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Counts only requests whose path matches exactly; query strings are not part of the match.
     */
    private long count(String path) {
        return server.getRequests().stream().filter(r -> r.path.equals(path)).count();
    }

    @Test
    public void initSdkStoresTheIdsAndSendsTheFirstTrackingAfterTheDelay() throws Exception {
        // The publisher id is validated before anything is stored or sent, so the first call must
        // throw with exactly this message.
        try {
            AppInitializer.initSdk(app, "");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("invalid publisher id", e.getMessage());
        }
        // Set before initSdk, because the stored android id is expected to equal this value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        server = new StandInServer().serve("/track", "ok");
        server.start();

        long started = System.currentTimeMillis();
        AppInitializer.initSdk(app, "pub-7");
        waitFor(() -> count("/track") == 1);
        // The wait and the elapsed-time check together require that the first /track post comes no
        // sooner than 5000 ms after initSdk.
        assertTrue(System.currentTimeMillis() - started >= 5000);

        StandInServer.Request send = server.lastRequest("/track");
        assertEquals("POST", send.method);
        assertEquals("app_id=" + app.getPackageName(), send.query);
        JSONObject body = new JSONObject(send.bodyText());
        assertEquals("pub-7", body.getString("appsflyerKey"));
        // isFirstCall is compared as the string "true", not as a JSON boolean.
        assertEquals("true", body.getString("isFirstCall"));
        UserInfoStore store = UserInfoStore.getInstance();
        assertEquals("pub-7", store.get(UserInfoKey.USER_INFO_PUBLISHER_ID.getKey()));
        assertNotNull(store.get(UserInfoKey.USER_INFO_UA.getKey()));
        assertEquals("a1b2c3", store.get(UserInfoKey.USER_INFO_ANDROID_ID.getKey()));
        assertEquals(DeviceIdProvider.getUuid(app), store.get(UserInfoKey.USER_INFO_UUID.getKey()));
        assertNotNull(store.get(UserInfoKey.USER_INFO_GAID.getKey()));
        // the conversion-data GET insists on https: against the http server it sends nothing
        assertEquals(1, server.getRequests().size());
    }

    @Test
    public void trackingIsCachedWhileTheServerIsDownAndResentOnceWhenAnActivityResumes() throws Exception {
        StandInServer down = new StandInServer();
        String deadBase = down.start();
        down.stop();
        // Starting and then stopping a server yields a base URL with nothing listening, so the
        // launch tracking cannot connect and has to land in the cache.
        System.setProperty(StandInServer.PROPERTY, deadBase);
        TrackerManager.getInstance().init("dev-1", listener).start(app);
        TrackerManager.getInstance().trackLaunch(app, 0);
        waitFor(() -> CacheStore.getInstance().getCachedRequests(app).size() == 1);

        server = new StandInServer().serve("/track", "ok");
        server.start();
        // setup() runs the activity through create, start and resume, which is what triggers the
        // resend of cached requests.
        Robolectric.buildActivity(Activity.class).setup();
        waitFor(() -> count("/track") == 1);
        StandInServer.Request resent = server.lastRequest("/track");
        // The resent request carries isCachedRequest=true and a timeincache value after the
        // app_id, which sets it apart from a live send.
        assertTrue(resent.query, resent.query.startsWith("app_id=" + app.getPackageName() + "&isCachedRequest=true&timeincache="));
        assertEquals("dev-1", new JSONObject(resent.bodyText()).getString("appsflyerKey"));
        // A null cacheExecutor marks the end of the flush, and only then must the cache be empty.
        waitFor(() -> TrackerManager.cacheExecutor == null);
        assertEquals(0, CacheStore.getInstance().getCachedRequests(app).size());

        // A second resume with an empty cache must send nothing, so the /track count stays at 1.
        Robolectric.buildActivity(Activity.class).setup();
        waitFor(() -> TrackerManager.cacheExecutor == null);
        assertEquals(1, count("/track"));
    }

    @Test
    public void conversionDataIsFetchedOverHttpsStoredAndRetriedOn4xx() throws Exception {
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1").build();
        HandshakeCertificates serverSide = new HandshakeCertificates.Builder().heldCertificate(certificate).build();
        HandshakeCertificates trusting = new HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate()).build();
        SSLSocketFactory before = HttpsURLConnection.getDefaultSSLSocketFactory();
        // Swaps in a socket factory that trusts the generated certificate; finally restores the
        // old one so later tests keep the default trust.
        HttpsURLConnection.setDefaultSSLSocketFactory(trusting.sslSocketFactory());
        try {
            String path = "/conversion/" + app.getPackageName();
            server = new StandInServer(serverSide.sslContext()).serve(path, "{\"iscache\":false,\"af_status\":\"Organic\"}");
            server.start();
            TrackerManager.getInstance().init("dev-2", listener).start(app);
            waitFor(() -> resultCount() == 1);
            // The JSON body reaches onSuccess as a Map, so af_status is read by key.
            assertEquals("Organic", ((Map) results.get(0)).get("af_status"));
            assertTrue(server.lastRequest(path).query.startsWith("devkey=dev-2&device_id="));
            // The conversion result is also persisted in the "appsflyer-data" preferences under
            // attributionId.
            assertTrue(app.getSharedPreferences("appsflyer-data", 0).getString("attributionId", "").contains("Organic"));

            // After the 404, the error text must include the status code and the stored retry
            // counter must go from 0 to 1.
            server.fail(path, 404);
            TrackerManager.getInstance().start(app);
            waitFor(() -> resultCount() == 2);
            assertEquals("Error connection to server: 404", results.get(1));
            assertEquals(1, app.getSharedPreferences("appsflyer-data", 0).getInt("appsflyerConversionDataRequestRetries", 0));

            // The fixed 300 ms sleep is the window in which a third request or callback would have
            // to show up; neither count may grow.
            TrackerManager.getInstance().init("", listener).start(app);
            Thread.sleep(300);
            assertEquals(2, server.getRequests().size());
            assertEquals(2, resultCount());
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(before);
        }
    }

    @Test
    public void aRefreshedTokenIsRegisteredOnlyWhenItIsNew() throws Exception {
        server = new StandInServer().serve("/uninstall", "ok");
        server.start();
        TrackerManager.getInstance().init("dev-3", listener);
        // Clears any stored token so the first service run starts with nothing registered.
        Preferences.getInstance().set("afUninstallToken", null);
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setClass(app, TokenRefreshService.class);

        // Before a token is registered, a refresh event must not store one.
        Robolectric.buildService(TokenRefreshService.class, event).create().startCommand(0, 1);
        assertNull(Preferences.getInstance().getString("afUninstallToken"));

        String first = FirebaseInstanceId.getInstance().getToken();
        // Registering with timestamp 1000 stores "1000," plus the token and sends one /uninstall
        // post.
        UninstallTracker.registerToken(app, new TokenRecord(1000, first));
        waitFor(() -> count("/uninstall") == 1);
        // A refresh that returns the same token keeps the stored record unchanged.
        Robolectric.buildService(TokenRefreshService.class, event).create().startCommand(0, 2);
        assertEquals("1000," + first, Preferences.getInstance().getString("afUninstallToken"));

        // Deleting the instance id forces a new token, and the next refresh must store it and post
        // it once more with the dev key.
        FirebaseInstanceId.getInstance().deleteInstanceId();
        Robolectric.buildService(TokenRefreshService.class, event).create().startCommand(0, 3);
        String second = FirebaseInstanceId.getInstance().getToken();
        assertTrue(Preferences.getInstance().getString("afUninstallToken").endsWith("," + second));
        waitFor(() -> count("/uninstall") == 2);
        JSONObject body = new JSONObject(server.lastRequest("/uninstall").bodyText());
        assertEquals(second, body.getString("af_gcm_token"));
        assertEquals("dev-3", body.getString("devkey"));
    }
}
