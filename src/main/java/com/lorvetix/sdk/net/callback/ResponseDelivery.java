/*
 * Interface for passing a request's outcome on: deliverResponse takes a parsed result, and
 * deliverError takes a RequestError.
 */
package com.lorvetix.sdk.net.callback;

import com.lorvetix.sdk.net.core.ParsedResponse;
import com.lorvetix.sdk.net.core.Request;
import com.lorvetix.sdk.net.core.RequestError;

public interface ResponseDelivery {
    void deliverResponse(Request request, ParsedResponse response);

    void deliverError(Request request, RequestError error);
}
