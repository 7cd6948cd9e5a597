/*
 * POSTs a caller-supplied JSON string as a text/json UTF-8 body and sets inNum from the url
 * through Util.getInNumberByUrl.
 */
package com.dalneno.http.core.request;

import android.content.Context;

import com.dalneno.http.util.Util;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class LauncherRequest extends HttpRequest {
    private String jsonParams;

    public LauncherRequest(Context ctx, String url, String tag, int id, HashMap headerMap, String jsonParams) {
        super(ctx, url, tag, id, headerMap);
        // Replaces the base class default of 0 for this request type.
        inNum = Util.getInNumberByUrl(url);
        this.jsonParams = jsonParams;
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return builder.post(requestBody).build();
    }

    @Override
    protected RequestBody buildRequestBody() {
        MediaType mediaType = MediaType.parse("text/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, jsonParams);
        return requestBody;
    }

    /**
     * Returns the raw JSON text rather than the encoded body bytes.
     */
    @Override
    public String getBodyString() {
        return jsonParams;
    }
}
