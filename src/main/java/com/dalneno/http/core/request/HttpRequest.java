/*
 * Base for request types. The constructor fills an OkHttp Request.Builder with the url, tag and
 * headers, and generateRequest lets a subclass supply a body and finish the builder into a
 * Request. buildCall wraps this object in a RequestCall, and the getters expose the url, tag, body
 * text and the callback stored by generateRequest.
 */
package com.dalneno.http.core.request;

import android.content.Context;
import android.text.TextUtils;

import com.dalneno.http.core.RequestCall;
import com.dalneno.http.core.callback.Callback;

import java.util.HashMap;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 请求基类
 */
public abstract class HttpRequest {

    protected String tag;
    protected String url;
    protected int id;
    /**
     * One builder per request object; each generateRequest call finishes this same builder.
     */
    protected Request.Builder builder = new Request.Builder();
    protected HashMap headerMap;
    protected Context ctx;
    /**
     * Stays 0 unless a subclass sets it; LauncherRequest derives it from the url.
     */
    protected int inNum;
    protected Callback callback;

    public HttpRequest(Context ctx, String url, String tag, int id, HashMap headerMap) {
        this.ctx = ctx;
        this.headerMap = headerMap;
        this.tag = tag;
        this.id = id;
        this.url = url;
        // initBuilder reads url, tag and headerMap, so it must run after they are assigned.
        initBuilder();
    }

    private void initBuilder() {
        builder.url(url);
        //请求标识为空时，取url作为标识
        if (TextUtils.isEmpty(tag)) {
            builder.tag(url);
        } else {
            builder.tag(tag);
        }
        appendHeader();
    }

    /**
     * Keys and values are cast to String, so any other type throws ClassCastException;
     * builder.headers replaces any headers already on the builder.
     */
    protected void appendHeader() {
        if (headerMap != null) {
            Headers.Builder headersBuilder = new Headers.Builder();
            for (Object k : headerMap.keySet()) {
                headersBuilder.add((String) k, (String) headerMap.get(k));
            }
            builder.headers(headersBuilder.build());
        }
    }

    /**
     * 构建一个call执行请求
     *
     * @return
     */
    public RequestCall buildCall() {
        RequestCall requestCall = new RequestCall(ctx, this);
        return requestCall;
    }

    /**
     * 创建请求
     *
     * @param callback
     * @return
     */
    public Request generateRequest(Callback callback) {
        // The steps run in order: the subclass builds the body, the hook wraps it, then the
        // subclass finishes the builder with the wrapped body. The callback is kept for
        // getCallback.
        this.callback = callback;
        RequestBody requestBody = buildRequestBody();
        RequestBody wrappedRequestBody = wrapRequestBody(requestBody, callback);
        Request request = buildRequest(wrappedRequestBody);
        return request;
    }

    protected abstract Request buildRequest(RequestBody requestBody);

    protected abstract RequestBody buildRequestBody();

    /**
     * Default hook that passes the body through unchanged, including GetRequest's null body.
     */
    protected RequestBody wrapRequestBody(RequestBody requestBody, Callback callback) {
        return requestBody;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public int getInNum() {
        return inNum;
    }

    public String getBodyString() {
        return "";
    }

    public Callback getCallback() {
        return callback;
    }
}
