package com.dalneno.http.core.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Logs each request, and the code and time of its reply. */
public class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // nanoTime is used because it only measures elapsed time and does not jump with clock
        // changes.
        long start = System.nanoTime();
        Log.d("http-lib", "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // Integer division turns nanoseconds into whole milliseconds, for example 2,500,000 ns
        // becomes 2 ms; if proceed throws, this line is never logged.
        Log.d("http-lib", "<-- " + response.code() + " " + request.url() + " (" + (System.nanoTime() - start) / 1000000 + " ms)");
        return response;
    }
}
