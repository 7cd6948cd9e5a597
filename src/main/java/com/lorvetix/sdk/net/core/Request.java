package com.lorvetix.sdk.net.core;

import java.util.Collections;
import java.util.Map;

/**
 * A request for the RequestQueue: method 0 is GET, 1 is POST. The queue parses the answer on a
 * worker thread and delivers the result or the error on the main thread.
 */
public abstract class Request {
    private final int method;
    private final String url;
    private final ErrorListener errorListener;
    private volatile boolean canceled;

    public Request(int method, String url, ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map getHeaders() {
        return Collections.emptyMap();
    }

    public byte[] getBody() {
        return null;
    }

    /** Nothing is delivered after this. */
    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    protected abstract ParsedResponse parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResult(Object response);

    public void deliverError(RequestError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
