/*
 * Request whose result is the raw response body: parseNetworkResponse wraps the data bytes
 * unchanged, deliverResult casts them back to byte[], and deliverBytes hands them to the
 * ResponseListener.
 */
package com.lorvetix.sdk.net.request;

import com.lorvetix.sdk.net.core.ErrorListener;
import com.lorvetix.sdk.net.core.NetworkResponse;
import com.lorvetix.sdk.net.core.ParsedResponse;
import com.lorvetix.sdk.net.core.Request;
import com.lorvetix.sdk.net.core.ResponseListener;

public class BinaryRequest extends Request {

    private ResponseListener listener;

    @Override
    protected void deliverResult(Object response) {
        byte[] data = (byte[]) response;
        deliverBytes(data);
    }

    public BinaryRequest(int method, String url, ResponseListener responseListener, ErrorListener errorListener) {
        // Only the error listener goes to Request; the response listener is kept here for
        // deliverBytes.
        super(method, url, errorListener);

        this.listener = responseListener;
    }

    public BinaryRequest(String url, ResponseListener responseListener, ErrorListener errorListener) {
        this(0, url, responseListener, errorListener);
    }

    protected void deliverBytes(byte[] bytes) {
        listener.onResponse(bytes);
    }

    @Override
    protected ParsedResponse parseNetworkResponse(NetworkResponse response) {
        return ParsedResponse.success(response.data);
    }
}
