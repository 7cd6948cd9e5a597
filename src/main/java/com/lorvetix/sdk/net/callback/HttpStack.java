package com.lorvetix.sdk.net.callback;

import java.util.Map;

import org.apache.http.HttpResponse;

import com.lorvetix.sdk.net.core.Request;

public interface HttpStack {
    /**
     * Performs an HTTP request with the given parameters.
     *
     * @param request the request to perform
     * @param additionalHeaders additional headers for the request
     * @return the HTTP response
     */
    HttpResponse performRequest(Request request, Map additionalHeaders);
}
