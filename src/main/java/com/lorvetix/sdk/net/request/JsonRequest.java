/*
 * Abstract request whose result arrives as a String and is passed on to the listener.
 */
package com.lorvetix.sdk.net.request;

import com.lorvetix.sdk.net.core.ErrorListener;
import com.lorvetix.sdk.net.core.Request;
import com.lorvetix.sdk.net.core.ResponseListener;

/** A request whose answer reaches its listener as text. */
public abstract class JsonRequest extends Request {
    protected final ResponseListener listener;

    public JsonRequest(int method, String url, ResponseListener listener, ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected void deliverResult(Object response) {
        // The cast requires the subclass's parse result to be a String. A subclass can override
        // deliverDecrypted to change what reaches the listener.
        deliverDecrypted((String) response);
    }

    protected void deliverDecrypted(String data) {
        listener.onResponse(data);
    }
}
