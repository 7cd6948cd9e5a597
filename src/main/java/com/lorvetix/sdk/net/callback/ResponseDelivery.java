package com.lorvetix.sdk.net.callback;

import com.lorvetix.sdk.net.core.ParsedResponse;
import com.lorvetix.sdk.net.core.Request2;
import com.lorvetix.sdk.net.core.RequestError;

public interface ResponseDelivery {
    void deliverResponse(Request2 request, ParsedResponse response);

    void deliverError(Request2 request, RequestError error);
}
