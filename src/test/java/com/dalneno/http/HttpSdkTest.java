/*
 * Robolectric tests of the HTTP SDK's request builders, callbacks and helpers, run against a local
 * server that records each request and replays canned replies per path. setUp initialises Corgi
 * with pid 6, channel gp and country US, and tearDown stops the server. The tests cover GET
 * through execute, executeEx and enqueue, failure paths, and the signed headers of the
 * incremental, Launcher91 and passport builders. They also cover the terminal id fetch, rx with a
 * resend after a tid error, file download with progress, and the APM record. Signatures and
 * encrypted bodies are rebuilt here with md5 and decrypt and compared with what the server
 * received.
 */
package com.dalneno.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.dalneno.http.core.BaseResponse;
import com.dalneno.http.core.RequestCall;
import com.dalneno.http.core.builder.GetBuilder;
import com.dalneno.http.core.builder.HwLauncherBuilderEx;
import com.dalneno.http.core.builder.LauncherBuilder;
import com.dalneno.http.core.callback.FileCallback;
import com.dalneno.http.core.callback.ModelCallback;
import com.dalneno.http.core.request.OSPassportRequest;
import com.dalneno.http.db.HttpSDKDB;
import com.dalneno.http.des.DesCbc;
import com.dalneno.http.protocol.IProtocol;
import com.dalneno.http.protocol.ProtocolLauncher91;
import com.dalneno.http.util.ApmUtil;
import com.dalneno.http.util.CorgiUtil;
import com.google.gson.reflect.TypeToken;
import com.supermobi.launcher.standin.StandInServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The SDK's public calls against the stand-in server, which the host below is pointed at. */
@RunWith(RobolectricTestRunner.class)
public class HttpSdkTest {
    /**
     * Requests name this host; the refused-connection test shows the launcher.server property
     * deciding the address actually dialled.
     */
    static final String HOST = "http://forsdkapi.launcher.example";
    /**
     * Registration path for the terminal id; replies served here control what getTid and the tid
     * resend see.
     */
    static final String TID_PATH = "/account/GetTerminalId";

    private Application app;
    private StandInServer server;

    /**
     * Target type for executeEx; an element without a count, such as {"name":"a"}, keeps count 0.
     */
    static class Item {
        String name;
        int count;
    }

    /** Records each result with the thread it came on. */
    static class Recorder extends ModelCallback {
        /**
         * Unbounded, so callbacks on any thread add without blocking; next() polls it.
         */
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();

        @Override
        public void onError(RequestCall call, int code, String msg, Exception e) {
            add("error " + code + " " + msg);
        }

        @Override
        public void onResponse(Object data, String tag) {
            add("data " + data);
        }

        private void add(String event) {
            // The " on main" suffix records whether the callback ran on the main looper's thread,
            // which the rx test checks.
            events.add(event + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : ""));
        }

        /**
         * Alternates draining the main looper with a 20 ms poll until an event arrives or millis
         * pass. It returns null on timeout, so next(200) covers about ten polls, and a null result
         * shows that no further result came.
         */
        String next(long millis) throws InterruptedException {
            String event = null;
            for (long end = System.currentTimeMillis() + millis; event == null && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                event = events.poll(20, TimeUnit.MILLISECONDS);
            }
            return event;
        }
    }

    /**
     * A LauncherBuilder whose protocol is ProtocolLauncher91, which produces the headers and Sign
     * checked in the v2 test.
     */
    static class V2Builder extends LauncherBuilder {
        V2Builder(Context ctx) {
            super(ctx);
        }

        @Override
        protected IProtocol buildProtocol() {
            return new ProtocolLauncher91();
        }
    }

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Corgi is set up before any builder runs; its pid, channel and country reappear later as
        // headers and registration fields.
        Corgi.getInstance().init(app, new HttpConfiguration("6", "gp", "US"));
        // A new server for each test, so canned replies and recorded requests do not carry over
        // between tests.
        server = new StandInServer();
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void getExecutesTypesDataAndEnqueuesEachResultOnce() throws Exception {
        // serve returns the server, so replies chain; code 0 marks success, while code 7 carries a
        // msg.
        server.serve("/item", "{\"code\":0,\"data\":{\"name\":\"clock\",\"count\":2}}")
                .serve("/items", "{\"code\":0,\"data\":[{\"name\":\"a\"},{\"name\":\"b\",\"count\":5}]}")
                .serve("/bad", "{\"code\":7,\"msg\":\"no such item\"}");
        // execute returns the raw okhttp Response, which the caller closes.
        Response raw = new GetBuilder().url(HOST + "/item").addHeader("X-App", "home").build().readTimeout(5).execute();
        assertEquals(200, raw.code());
        raw.close();
        assertEquals("GET", server.lastRequest("/item").method);
        assertEquals("home", server.lastRequest("/item").header("X-App"));

        // executeEx parses the reply's data into the given class, here name clock and count 2.
        BaseResponse one = new GetBuilder().url(HOST + "/item").build().executeEx(Item.class);
        assertEquals("clock", ((Item) one.getData()).name);
        assertEquals(2, ((Item) one.getData()).count);
        // A TypeToken type reaches generic lists; the second element's count of 5 shows each
        // element was parsed.
        BaseResponse list = new GetBuilder().url(HOST + "/items").build().executeEx(new TypeToken<List<Item>>() { }.getType());
        assertEquals(5, ((List<Item>) list.getData()).get(1).count);
        // A nonzero code gives an unsuccessful response with no data rather than an exception.
        BaseResponse bad = new GetBuilder().url(HOST + "/bad").build().executeEx(Item.class);
        assertFalse(bad.isSuccess());
        assertNull(bad.getData());
        server.serve("/text", "not json");
        // A body that is not JSON also gives an unsuccessful response instead of throwing.
        assertFalse(new GetBuilder().url(HOST + "/text").build().executeEx(Item.class).isSuccess());

        Recorder good = new Recorder();
        new GetBuilder().url(HOST + "/item").build().enqueue(good);
        // enqueue hands the reply's data part to onResponse, shown here as JSON text.
        assertEquals("data {\"name\":\"clock\",\"count\":2}", good.next(5000));
        Recorder failed = new Recorder();
        new GetBuilder().url(HOST + "/bad").build().enqueue(failed);
        // A server-side error reaches onError with code 0 and the reply's msg, not with the
        // reply's code 7.
        assertEquals("error 0 no such item", failed.next(5000));
        // Each request reports only once: neither recorder gets a second event.
        assertNull(good.next(200));
        assertNull(failed.next(1));
        Recorder unreadable = new Recorder();
        new GetBuilder().url(HOST + "/text").build().enqueue(unreadable);
        // Only the "error 0 " prefix is checked; the message after it is left open.
        assertEquals("error 0 ", unreadable.next(5000).substring(0, 8));
    }

    @Test
    public void failedRepliesAndConnectionsReachOnError() throws Exception {
        // fail makes the path answer with that HTTP status.
        server.fail("/down", 500);
        Recorder http = new Recorder();
        new GetBuilder().url(HOST + "/down").build().enqueue(http);
        // An HTTP 500 reaches onError with code 0 and the status reason phrase as the message.
        assertEquals("error 0 Internal Server Error", http.next(5000));

        // Points requests at a local port with nothing listening, so each later connection in this
        // test is refused.
        System.setProperty("launcher.server", "http://127.0.0.1:1");
        Recorder refused = new Recorder();
        new GetBuilder().url(HOST + "/item").build().enqueue(refused);
        assertTrue(refused.next(5000).startsWith("error 0 Failed to connect"));
        // execute surfaces the refusal as an IOException, which ApmUtil classifies as
        // ERROR_CODE_CONNECT.
        IOException e = assertThrows(IOException.class, () -> new GetBuilder().url(HOST + "/item").build().execute());
        assertEquals(ApmUtil.ERROR_CODE_CONNECT, ApmUtil.getCodeByException(e));
        // executeEx turns the same failure into an unsuccessful response instead of throwing.
        assertFalse(new GetBuilder().url(HOST + "/item").build().executeEx(Item.class).isSuccess());
    }

    @Test
    public void incrementalPostIsSignedAndSendsTheIdfOfTheLastReply() throws Exception {
        server.serve("/ex", "{\"code\":0,\"idf\":\"idf-1\"}");
        Recorder rec = new Recorder();
        // addBodyParameter values go out as strings: page 2 becomes "2" in the JSON body, in
        // insertion order.
        new HwLauncherBuilderEx(app).enableIncremental().url(HOST + "/ex")
                .addBodyParameter("page", 2).addBodyParameter("tab", "hot").build().enqueue(rec);
        assertTrue(rec.next(5000).startsWith("data"));
        StandInServer.Request first = server.lastRequest("/ex");
        String body = "{\"page\":\"2\",\"tab\":\"hot\"}";
        assertEquals(body, first.bodyText());
        assertEquals("text/json; charset=utf-8", first.header("Content-Type"));
        // No terminal id is stored yet, so Tid is sent empty.
        assertEquals("", first.header("Tid"));
        assertEquals("3.0", first.header("Pvr"));
        // The first incremental request for this action sends default_idf.
        assertEquals("default_idf", first.header("Idf"));
        // Sn is the md5 of protocol version, body, request key and idf joined in that order.
        assertEquals(md5("3.0" + body + "REQUEST_KEY_PLACEHOLDER" + "default_idf"), first.header("Sn"));

        // The same parameters, with a number, make the same action, though the idf was stored
        // under the reply's own order of keys (tab, page).
        HashMap params = new LinkedHashMap();
        // Integer 2 here and the string "2" above must map to the same action, so the stored idf
        // is found.
        params.put("page", 2);
        params.put("tab", "hot");
        // execute runs on the calling thread, so the request is already recorded on the next line.
        new HwLauncherBuilderEx(app).enableIncremental().url(HOST + "/ex").bodyParamter(params).build().execute().close();
        StandInServer.Request next = server.lastRequest("/ex");
        // The idf from the first reply is now sent back.
        assertEquals("idf-1", next.header("Idf"));
        // The signature uses the new idf over the body actually sent.
        assertEquals(md5("3.0" + next.bodyText() + "REQUEST_KEY_PLACEHOLDER" + "idf-1"), next.header("Sn"));
    }

    @Test
    public void v2PostCarriesTheLauncher91HeadersAndSign() throws Exception {
        server.serve("/v2", "{\"code\":0}");
        // A Launcher91 protocol request; the header values below come from Corgi's setUp config
        // and from the protocol.
        new V2Builder(app).url(HOST + "/v2").addBodyParameter("q", "weather").build().execute().close();
        StandInServer.Request r = server.lastRequest("/v2");
        String body = "{\"q\":\"weather\"}";
        assertEquals(body, r.bodyText());
        assertEquals("6", r.header("PID"));
        assertEquals("gp", r.header("ChannelID"));
        assertEquals("US", r.header("CountryCode"));
        // DivideVersion is fixed by the SDK; the APM record expects the same value.
        assertEquals("5.9.2.3", r.header("DivideVersion"));
        assertEquals("1", r.header("BodyEncryptType"));
        // IMEI is DES/CBC encrypted with the DesCbc key and IV, then Base64 encoded; decoding
        // gives "91".
        assertEquals("91", new String(decrypt("DES/CBC/PKCS5Padding", DesCbc.KEY, DesCbc.DESIV,
                android.util.Base64.decode(r.header("IMEI"), 0))));
        // Sign is the md5 of these fields joined with no separator: pid, platform 4, device
        // headers, protocol version, channel, language, body and request key.
        String signed = "6" + "4" + r.header("DivideVersion") + r.header("SupPhone") + r.header("SupFirm") + r.header("IMEI")
                + r.header("SessionId") + r.header("CUID") + IProtocol.ProtocolVersion + "gp" + r.header("Language") + body
                + "REQUEST_KEY_PLACEHOLDER";
        assertEquals(md5(signed), r.header("Sign"));
    }

    @Test
    public void passportBodiesDecodeBackToTheParameters() throws Exception {
        server.serve("/pass", "{\"code\":0}");
        // Parameters keep insertion order, Imei then Lang, which the body and signature rely on.
        String json = "{\"Imei\":\"91\",\"Lang\":\"en\"}";
        Corgi.hwPassport(app).url(HOST + "/pass").addBodyParameter("Imei", "91").addBodyParameter("Lang", "en").build().execute().close();
        StandInServer.Request plain = server.lastRequest("/pass");
        assertEquals(json, plain.bodyText());
        // No terminal id yet, so TerminalId is empty.
        assertEquals("", plain.header("TerminalId"));
        assertEquals("1.1", plain.header("ProtocolVersion"));
        // Passport Sign is the md5 of protocol version 1.1, the body and the passport key.
        assertEquals(md5("1.1" + json + "PASSPORT_REQUEST_KEY_PLACEHOLDER"), plain.header("Sign"));

        // encryptType 1 sends the JSON gzip-compressed.
        Corgi.hwPassport(app).url(HOST + "/pass").encryptType(1).addBodyParameter("Imei", "91").addBodyParameter("Lang", "en").build().execute().close();
        byte[] unzipped = new GZIPInputStream(new ByteArrayInputStream(server.lastRequest("/pass").body)).readAllBytes();
        assertEquals(json, new String(unzipped, StandardCharsets.UTF_8));

        // custom3DES sends the body encrypted with DESede/ECB under the custom key.
        Corgi.hwPassport(app).custom3DES().url(HOST + "/pass").addBodyParameter("Imei", "91").addBodyParameter("Lang", "en").build().execute().close();
        assertEquals(json, new String(decrypt("DESede/ECB/PKCS5Padding", OSPassportRequest.CUSTOM_DESEDE_KEY, null, server.lastRequest("/pass").body)));

        // RSA (type 4) has no key here: the body goes as plain text.
        Corgi.hwPassport(app).url(HOST + "/pass").encryptType(4).addBodyParameter("Imei", "91").addBodyParameter("Lang", "en").build().execute().close();
        assertEquals(json, server.lastRequest("/pass").bodyText());
    }

    @Test
    public void getTidRegistersStoresAndReturnsTheTerminalId() throws Exception {
        // getTid registers with the server, takes TerminalId from the reply and stores it in
        // HttpSDKDB.
        server.serve(TID_PATH, "{\"TerminalId\":\"T-42\"}");
        assertEquals("T-42", CorgiUtil.getTid(app));
        assertEquals("T-42", HttpSDKDB.get(null).getTerminalId());
        // The registration body is DESede/ECB under the custom key and carries platform 4 with
        // Corgi's pid, channel and country.
        JSONObject sent = new JSONObject(new String(decrypt("DESede/ECB/PKCS5Padding", OSPassportRequest.CUSTOM_DESEDE_KEY, null,
                server.lastRequest(TID_PATH).body)));
        assertEquals("4", sent.getString("Platform"));
        assertEquals("gp", sent.getString("Channel"));
        assertEquals("6", sent.getString("Pid"));
        assertEquals("US", sent.getString("Country"));
        // Without phone-state permission, registration still succeeds and returns the new id.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        server.serve(TID_PATH, "{\"TerminalId\":\"T-43\"}");
        assertEquals("T-43", CorgiUtil.getTid(app));

        // A reply without TerminalId gives an empty string, and so does an HTTP 503.
        server.serve(TID_PATH, "{\"code\":3}");
        assertEquals("", CorgiUtil.getTid(app));
        server.fail(TID_PATH, 503);
        assertEquals("", CorgiUtil.getTid(app));
    }

    @Test
    public void rxDeliversOnMainAndResendsOnceAfterFetchingTheTid() throws Exception {
        // rx delivers on the main thread, so the Recorder adds " on main".
        server.serve("/feed", "{\"code\":0,\"data\":[1,2]}");
        Recorder rec = new Recorder();
        new GetBuilder().url(HOST + "/feed").build().rx(rec);
        assertEquals("data [1,2] on main", rec.next(5000));

        // statusCode 101 makes the SDK fetch a tid and resend once; /feed keeps answering 101, so
        // the resend fails with "not tid.".
        server.serve("/feed", "{\"statusCode\":101}").serve(TID_PATH, "{\"TerminalId\":\"T-7\"}");
        rec = new Recorder();
        new HwLauncherBuilderEx(app).url(HOST + "/feed").build().rx(rec);
        assertEquals("error -1 not tid. on main", rec.next(5000));
        List<String> sent = new ArrayList<>();
        for (StandInServer.Request r : server.getRequests()) {
            // Records each path and, for /feed, its Tid header, which is null when the header is
            // absent.
            sent.add(r.path + (r.path.equals("/feed") ? " Tid=" + r.header("Tid") : ""));
        }
        // The resent request keeps the headers it was built with.
        assertEquals("[/feed Tid=null, /feed Tid=, " + TID_PATH + ", /feed Tid=]", sent.toString());
        // The fetched tid is stored even though the resend failed.
        assertEquals("T-7", HttpSDKDB.get(app).getTerminalId());

        // The feed still answers 101, so even a plain GetBuilder request starts a tid fetch; when
        // that fetch fails, rx reports the fetch error.
        server.fail(TID_PATH, 500);
        rec = new Recorder();
        new GetBuilder().url(HOST + "/feed").build().rx(rec);
        assertEquals("error -1 fetch tid error on main", rec.next(5000));
    }

    @Test
    public void fileCallbackWritesTheDownloadWithProgress() throws Exception {
        // 5000 bytes counting through 0 to 255 repeatedly, so a wrong offset or a dropped chunk
        // changes the file.
        byte[] data = new byte[5000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        server.serve("/theme.zip", data);
        final List<Long> progress = new ArrayList<>();
        File dir = new File(app.getCacheDir(), "down");
        // Writes into dir under the given name; onProgress receives the running byte count.
        FileCallback callback = new FileCallback(dir.getPath(), "theme.zip") {
            @Override
            public void onError(RequestCall call, int code, String msg, Exception e) {
            }

            @Override
            public void onProgress(long total, long done, String tag) {
                progress.add(done);
            }
        };
        RequestCall call = new GetBuilder().url(HOST + "/theme.zip").build();
        // parseResponse runs on this thread with the executed response; idle drains the main
        // looper, so progress posted there is counted.
        BaseResponse result = callback.parseResponse(call, call.execute(), null, "theme");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, result.statusCode);
        assertArrayEquals(data, Files.readAllBytes(((File) result.getData()).toPath()));
        // The temporary file named with getTempSuffix is gone once the download completes.
        assertFalse(new File(dir, "theme.zip" + FileCallback.getTempSuffix()).exists());
        // The last progress value is the full 5000 bytes, and there was more than one report.
        assertEquals(Long.valueOf(5000), progress.get(progress.size() - 1));
        assertTrue(progress.size() > 1);

        // Chunked: no content length.
        ((File) result.getData()).delete();
        // Built by hand with a body of unknown length, -1, as a chunked reply would have.
        Response chunked = new Response.Builder().request(new Request.Builder().url(HOST).build()).protocol(Protocol.HTTP_1_1)
                .code(200).message("OK").body(ResponseBody.create(null, -1, new Buffer().write(data))).build();
        result = callback.parseResponse(call, chunked, null, "theme");
        assertArrayEquals(data, Files.readAllBytes(((File) result.getData()).toPath()));
    }

    @Test
    public void apmSubmitFillsItsRecordFromTheResponse() throws Exception {
        server.serve("/apm", "{\"code\":0}");
        // Uses the server's own base URL, so host and serverIP come out as the loopback address.
        Response response = new GetBuilder().url(server.getBaseUrl() + "/apm").build().execute();
        response.close();
        ShadowLog.clear();
        // submit logs its JSON record under the ApmManager tag, which the shadow log captures.
        ApmUtil.submit(app, response, null, 12, 0);
        JSONObject info = new JSONObject(ShadowLog.getLogsForTag("ApmManager").get(0).msg);
        assertEquals("127.0.0.1", info.getString("host"));
        assertEquals("127.0.0.1", info.getString("serverIP"));
        assertEquals("/apm", info.getString("path"));
        // responseLength 10 is the length of the body {"code":0}.
        assertEquals(10, info.getLong("responseLength"));
        // transTime is the 12 passed to submit.
        assertEquals(12, info.getInt("transTime"));
        assertEquals(response.sentRequestAtMillis(), info.getLong("requestTime"));
        // connectTime is the response's received time minus its sent time.
        assertEquals(response.receivedResponseAtMillis() - response.sentRequestAtMillis(), info.getInt("connectTime"));
        assertEquals("5.9.2.3", info.getString("divideVersion"));
        assertEquals("US", info.getString("countryCode"));
    }

    /**
     * MD5 as 32 lowercase hex digits; %032x restores leading zeros that BigInteger drops.
     */
    static String md5(String text) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
    }

    /**
     * Key and IV are the strings' default-charset bytes; the algorithm is the text before the
     * first slash, so DESede/ECB/PKCS5Padding gives DESede, and a null IV suits ECB.
     */
    static byte[] decrypt(String transformation, String key, String iv, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        SecretKeySpec spec = new SecretKeySpec(key.getBytes(), transformation.substring(0, transformation.indexOf('/')));
        if (iv == null) {
            cipher.init(Cipher.DECRYPT_MODE, spec);
        } else {
            cipher.init(Cipher.DECRYPT_MODE, spec, new IvParameterSpec(iv.getBytes()));
        }
        return cipher.doFinal(data);
    }
}
