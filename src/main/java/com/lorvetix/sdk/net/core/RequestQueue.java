package com.lorvetix.sdk.net.core;

import android.content.Context;

import com.lorvetix.sdk.net.callback.ResponseBuilder;
import com.lorvetix.sdk.net.callback.ResponseDelivery;
import com.lorvetix.sdk.net.ssl.SslSocketFactories;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs each request on a worker thread through the ResponseBuilder and hands its result or error to
 * the ResponseDelivery (the main looper). A null parse result, from a request that has reported its
 * own error, delivers nothing.
 */
public class RequestQueue {
    private final ResponseBuilder builder;
    private final ResponseDelivery delivery;
    private final ExecutorService workers = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "RequestQueue");
            thread.setDaemon(true);
            return thread;
        }
    });

    /** Over HttpURLConnection; https with the client certificate of the assets when they are there. */
    public RequestQueue(Context context) {
        this(new StackResponseBuilder(new UrlConnectionStack(SslSocketFactories.createSocketFactory(context))), new MainThreadDelivery());
    }

    public RequestQueue(ResponseBuilder builder, ResponseDelivery delivery) {
        this.builder = builder;
        this.delivery = delivery;
    }

    public Request add(final Request request) {
        workers.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
        return request;
    }

    private void perform(Request request) {
        if (request.isCanceled()) {
            return;
        }
        try {
            NetworkResponse response = builder.buildResponse(request);
            if (response.statusCode < 200 || response.statusCode >= 300) {
                delivery.deliverError(request, new RequestError("HTTP " + response.statusCode + " " + request.getUrl()));
                return;
            }
            ParsedResponse parsed = request.parseNetworkResponse(response);
            if (parsed != null) {
                delivery.deliverResponse(request, parsed);
            }
        } catch (RuntimeException e) {
            delivery.deliverError(request, new RequestError(String.valueOf(e.getMessage())));
        }
    }
}
