/*
 * POSTs caller-supplied text with a caller-chosen media type, which defaults to text/plain UTF-8
 * when none is given.
 */
package com.dalneno.http.core.request;

import android.content.Context;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * post string请求
 */
public class PostStringRequest extends HttpRequest {
    private static MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private MediaType mediaType;
    private String content;

    public PostStringRequest(Context ctx, String url, String tag, int id, HashMap headerMap, MediaType mediaType, String content) {
        super(ctx, url, tag, id, headerMap);
        this.mediaType = mediaType;
        this.content = content;
        if (this.mediaType == null) {
            this.mediaType = MEDIA_TYPE_PLAIN;
        }
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return builder.post(requestBody).build();
    }

    @Override
    protected RequestBody buildRequestBody() {
        // OkHttp encodes the string with the media type's charset, or with UTF-8 when the media
        // type names none.
        return RequestBody.create(mediaType, content);
    }

    @Override
    public String getBodyString() {
        return content;
    }
}
