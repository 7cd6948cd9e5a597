/*
 * POSTs a JSON string as a text/plain body whose bytes depend on the encryption type chosen at
 * construction: raw bytes, GZIP-compressed UTF-8, RSA-encoded through DESProtocol, or triple-DES
 * ECB with the static key. Any exception while encoding falls back to the raw bytes, and
 * getBodyString always returns the unencoded JSON.
 */
package com.dalneno.http.core.request;

import android.content.Context;

import com.dalneno.http.des.DESProtocol;
import com.dalneno.http.util.GZipUtil;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * passport post
 */
public class OSPassportRequest extends HttpRequest {

    /**
     * Public, mutable static key used by type 5; changing it affects every later request of this
     * class.
     */
    public static String CUSTOM_DESEDE_KEY = "YOUR_DESEDE_KEY_24_CHARS";
    private int mEncryptTyp;
    private String mJsonParams;
    private static final MediaType MEDIA_TYPE = MediaType.parse("text/plain; charset=utf-8");

    public OSPassportRequest(Context ctx, String url, String tag, int id, HashMap headerMap, String jsonParams, int encryptType) {
        super(ctx, url, tag, id, headerMap);
        mJsonParams = jsonParams;
        mEncryptTyp = encryptType;
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return builder.post(requestBody).build();
    }

    @Override
    protected RequestBody buildRequestBody() {
        RequestBody body;
        try {
            if (mEncryptTyp == 0) {
                // Types 0, 3 and 6 and any unlisted value send the string's bytes in the platform
                // default charset, unlike type 1, which encodes as UTF-8 before compressing.
                byte[] bytes = mJsonParams.getBytes();
                body = RequestBody.create(MEDIA_TYPE, bytes);
            } else if (mEncryptTyp == 1) {
                byte[] bytes = mJsonParams.getBytes("UTF-8");
                bytes = GZipUtil.encryptGZIP(bytes);
                body = RequestBody.create(MEDIA_TYPE, bytes);
            } else if (mEncryptTyp == 6) {
                byte[] bytes = mJsonParams.getBytes();
                body = RequestBody.create(MEDIA_TYPE, bytes);
            } else if (mEncryptTyp == 3) {
                byte[] bytes = mJsonParams.getBytes();
                body = RequestBody.create(MEDIA_TYPE, bytes);
            } else if (mEncryptTyp == 4) {
                byte[] bytes = DESProtocol.rsaEncode(mJsonParams);
                body = RequestBody.create(MEDIA_TYPE, bytes);
            } else if (mEncryptTyp == 5) {
                byte[] bytes = DESProtocol.des3EncodeECB(CUSTOM_DESEDE_KEY, mJsonParams.getBytes());
                body = RequestBody.create(MEDIA_TYPE, bytes);
            } else {
                byte[] bytes = mJsonParams.getBytes();
                body = RequestBody.create(MEDIA_TYPE, bytes);
            }
        } catch (Exception e) {
            byte[] bytes = mJsonParams.getBytes();
            body = RequestBody.create(MEDIA_TYPE, bytes);
        }

        return body;
    }

    @Override
    public String getBodyString() {
        return mJsonParams;
    }
}
