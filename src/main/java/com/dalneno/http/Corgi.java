/*
 * Holds one lazily made instance that carries the app context, the configuration and a shared
 * client. Every request on that client passes through toServer, which can redirect it to a test
 * server. Results are handed to the main thread through the delivery executor.
 */
package com.dalneno.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalneno.http.core.builder.OSPassportBuilder;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's entry: the app's context and configuration (set by init), the shared OkHttpClient and
 * delivery on the main thread.
 */
public class Corgi {
    /**
     * Created on the first getInstance call and never replaced.
     */
    private static Corgi instance;
    private Context context;
    private HttpConfiguration configuration;
    /**
     * A single client shared by all callers, built with the redirecting interceptor.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            return toServer(chain);
        }
    }).build();
    private final Executor delivery = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            // A new Handler on the main looper each time; post always queues, so the runnable runs
            // later even when called from the main thread.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    };

    /**
     * Synchronized, so two threads asking at once still get the same instance.
     */
    public static synchronized Corgi getInstance() {
        if (instance == null) {
            instance = new Corgi();
        }
        return instance;
    }

    /**
     * Must run before getContext, getConfiguration or getCountryCode give useful values; a second
     * call replaces both.
     */
    public void init(Context context, HttpConfiguration configuration) {
        this.context = context.getApplicationContext();
        this.configuration = configuration;
    }

    /**
     * Static and not tied to the instance; each call returns a new builder for the given context.
     */
    public static OSPassportBuilder hwPassport(Context ctx) {
        return new OSPassportBuilder(ctx);
    }

    public Context getContext() {
        return context;
    }

    public HttpConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Needs init first, as it calls into the stored configuration.
     */
    public String getCountryCode() {
        return configuration.getCountryCode();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public Executor getDelivery() {
        return delivery;
    }

    // While the system property launcher.server is set (a test server), every request goes to
    // that base URL with its own path and query.
    private static Response toServer(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Read on every request, so setting or clearing the property takes effect on the next
        // call.
        String server = System.getProperty("launcher.server");
        if (server != null) {
            HttpUrl base = HttpUrl.get(server);
            // Only the scheme, host and port change; the path, query and method stay those of the
            // original request.
            request = request.newBuilder().url(request.url().newBuilder()
                    .scheme(base.scheme()).host(base.host()).port(base.port()).build()).build();
        }
        return chain.proceed(request);
    }
}
