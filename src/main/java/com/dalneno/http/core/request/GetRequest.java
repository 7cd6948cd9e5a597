/*
 * Builds a GET request on the inherited builder; no body is produced, so the body argument is
 * ignored.
 */
package com.dalneno.http.core.request;

import android.content.Context;

import java.util.HashMap;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * get请求
 */
public class GetRequest extends HttpRequest {

    public GetRequest(Context ctx, String url, String tag, int id, HashMap headerMap) {
        super(ctx, url, tag, id, headerMap);
    }

    @Override
    protected Request buildRequest(RequestBody body) {
        return builder.get().build();
    }

    @Override
    protected RequestBody buildRequestBody() {
        return null;
    }
}
