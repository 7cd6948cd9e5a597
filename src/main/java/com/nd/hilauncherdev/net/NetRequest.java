package com.nd.hilauncherdev.net;

import android.content.Context;
import android.os.Build;

import com.nd.hilauncherdev.kitset.util.AppConstants;
import com.nd.hilauncherdev.kitset.util.DeviceUtils;
import com.nd.hilauncherdev.launcher.app.LauncherApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A JSON POST to the app's server (okhttp). While the system property launcher.server is set, the
 * request goes to that base URL with the same path and query.
 */
public class NetRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    private final String url;

    public NetRequest(String url) {
        this.url = url;
    }

    /** The headers that tell the server which app and device ask. */
    public static void addHeaders(HashMap<String, String> headers, Context context, String body) {
        headers.put("PID", String.valueOf(LauncherApp.APPID));
        headers.put("DivideVersion", DeviceUtils.getVersionName(context));
        headers.put("SupPhone", Build.MODEL);
        headers.put("SupFirm", Build.VERSION.RELEASE);
        headers.put("Channel", AppConstants.CHANNEL_TYPE);
    }

    /** POSTs the JSON body; null when the server cannot be reached. */
    public ServerResultHeader request(HashMap<String, String> headers, String body) {
        Request.Builder builder = new Request.Builder().url(serverUrl(url))
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), body));
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        try (Response response = CLIENT.newCall(builder.build()).execute()) {
            return new ServerResultHeader(response.code(), response.body() == null ? null : response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Fetches the address into the file; false when it fails. */
    public static boolean download(String address, File file) {
        file.getParentFile().mkdirs();
        try (Response response = CLIENT.newCall(new Request.Builder().url(serverUrl(address)).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(response.body().bytes());
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return false;
        }
    }

    /** The address, pointed at the launcher.server base URL when that property is set. */
    public static String serverUrl(String address) {
        String base = System.getProperty("launcher.server");
        HttpUrl parsed = HttpUrl.parse(address);
        if (base == null || parsed == null) {
            return address;
        }
        return base + parsed.encodedPath() + (parsed.encodedQuery() == null ? "" : "?" + parsed.encodedQuery());
    }
}
