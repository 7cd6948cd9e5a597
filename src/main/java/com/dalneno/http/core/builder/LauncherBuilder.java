/*
 * Base for launcher requests: build serialises the body map to JSON and lets the subclass's
 * protocol compute headers from it. It copies those headers into the builder, adds a
 * BodyEncryptType header from the gzip flag and wraps everything in a LauncherRequest.
 */
package com.dalneno.http.core.builder;

import android.content.Context;

import com.dalneno.http.core.RequestCall;
import com.dalneno.http.core.request.LauncherRequest;
import com.dalneno.http.exception.ProtocolException;
import com.dalneno.http.protocol.IProtocol;
import com.dalneno.http.util.Util;

import java.util.Iterator;

public abstract class LauncherBuilder extends RequestBuilder {
    protected Context ctx;

    public LauncherBuilder(Context ctx) {
        this.ctx = ctx;
        // gzip defaults to true here, so BodyEncryptType is 1 unless gzip(false) is called.
        this.gzip = true;
    }

    @Override
    public RequestCall build() throws ProtocolException {
        String bodyJsonString = Util.convertToJsonFormat(this.bodyMap);

        IProtocol protocol = buildProtocol();

        protocol.initHeader(this.ctx, bodyJsonString);
        Iterator iterator = protocol.getHeaders().keySet().iterator();

        String key;
        while(iterator.hasNext()) {
            key = (String)iterator.next();
            // addHeader overwrites, so a protocol header replaces any header of the same name
            // added earlier.
            addHeader(key, (String)protocol.getHeaders().get(key));
        }

        // The protocol's own map is emptied once its entries are copied.
        protocol.getHeaders().clear();
        if (this.gzip) {
            this.addHeader("BodyEncryptType", String.valueOf(1));
        } else {
            this.addHeader("BodyEncryptType", String.valueOf(0));
        }

        LauncherRequest request = new LauncherRequest(this.ctx, this.url, this.tag, this.id, this.headerMap, bodyJsonString);
        return request.buildCall();
    }
}
