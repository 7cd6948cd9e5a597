/*
 * Builds a GET request from the common builder fields with a null context and no body;
 * buildProtocol returns null, so no protocol headers are added.
 */
package com.dalneno.http.core.builder;

import com.dalneno.http.core.RequestCall;
import com.dalneno.http.core.request.GetRequest;
import com.dalneno.http.protocol.IProtocol;

public class GetBuilder extends RequestBuilder {
    @Override
    public RequestCall build() {
        GetRequest request = new GetRequest(null, this.url, this.tag, this.id, this.headerMap);
        return request.buildCall();
    }

    @Override
    protected IProtocol buildProtocol() {
        return null;
    }
}
