/*
 * Adapts an HttpStack to a ResponseBuilder. It performs the request with no extra headers, then
 * copies the status code, the whole body and the headers into a NetworkResponse. An IOException
 * from reading the body is rethrown unchecked. RequestQueue catches it as a RuntimeException and
 * delivers it as an error.
 */
package com.lorvetix.sdk.net.core;

import com.lorvetix.sdk.net.callback.HttpStack;
import com.lorvetix.sdk.net.callback.ResponseBuilder;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/** Turns the HttpStack's answer into a NetworkResponse. */
class StackResponseBuilder implements ResponseBuilder {
    private final HttpStack stack;

    StackResponseBuilder(HttpStack stack) {
        this.stack = stack;
    }

    @Override
    public NetworkResponse buildResponse(Request request) {
        HttpResponse response = stack.performRequest(request, Collections.emptyMap());
        // When a header name repeats, the last value put wins.
        Map<String, String> headers = new HashMap<String, String>();
        for (Header header : response.getAllHeaders()) {
            headers.put(header.getName(), header.getValue());
        }
        try {
            return new NetworkResponse(response.getStatusLine().getStatusCode(), EntityUtils.toByteArray(response.getEntity()), headers);
        } catch (IOException e) {
            throw new UncheckedIOException(e.getMessage(), e);
        }
    }
}
