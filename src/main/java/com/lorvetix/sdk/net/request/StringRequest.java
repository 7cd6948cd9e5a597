/*
 * Request whose String body, decoded by AppListRequest, is decrypted at delivery time:
 * deliverResult casts the parsed result to String, and deliverDecrypted passes the decrypted text
 * to the response listener.
 */
package com.lorvetix.sdk.net.request;

import com.lorvetix.sdk.constant.CryptoConfigKey;
import com.lorvetix.sdk.net.core.ErrorListener;
import com.lorvetix.sdk.net.core.ResponseListener;
import com.lorvetix.sdk.util.AesDecryptor;

public class StringRequest extends AppListRequest {
    @Override
    protected void deliverResult(Object response) {
        String data = (String) response;
        deliverDecrypted(data);
    }

    public StringRequest(int method, String url, ResponseListener listener, ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public StringRequest(String url, ResponseListener listener, ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    // The response body is AES-encrypted; decrypt it before handing it to the listener
    @Override
    protected void deliverDecrypted(String data) {
        // Decryption happens after parsing, using the key held by CryptoConfigKey.KEY_AES.
        String decrypted = AesDecryptor.decrypt(data, CryptoConfigKey.KEY_AES.getKey());
        listener.onResponse(decrypted);
    }
}
