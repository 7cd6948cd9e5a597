/*
 * Builds OSPassport requests in one pass. ProtocolOSPassport derives headers from the body map
 * serialised to JSON, and those headers are copied into the builder's header map. An
 * OSPassportRequest is then created with the JSON and the chosen encryptType. Unlike the launcher
 * builders, it leaves gzip at the base default and sends no BodyEncryptType header.
 */
package com.dalneno.http.core.builder;

import android.content.Context;

import com.dalneno.http.core.RequestCall;
import com.dalneno.http.core.request.OSPassportRequest;
import com.dalneno.http.exception.ProtocolException;
import com.dalneno.http.protocol.IProtocol;
import com.dalneno.http.protocol.ProtocolOSPassport;
import com.dalneno.http.util.Util;

import java.util.Set;

public class OSPassportBuilder extends RequestBuilder {
    //-------------------------------------------------------------------------------------------------------------//
    // define properties

    private Context mCtx;

    //-------------------------------------------------------------------------------------------------------------//
    // define constructor


    public OSPassportBuilder(Context ctx) {
        mCtx = ctx;
    }

    //-------------------------------------------------------------------------------------------------------------//
    // define public method

    @Override
    public RequestCall build() throws ProtocolException {

        String strJson = Util.convertToJsonFormat(bodyMap);
        IProtocol protocol = buildProtocol();
        protocol.initHeader(mCtx, strJson);
        // Protocol headers win over same-named headers set earlier, because addHeader overwrites
        // existing keys; the protocol map is cleared afterwards.
        for (String key : (Set<String>) protocol.getHeaders().keySet()) {
            addHeader(key, (String) protocol.getHeaders().get(key));
        }
        protocol.getHeaders().clear();

        // encryptType is 0 unless set, and 5 after custom3DES.
        OSPassportRequest request = new OSPassportRequest(mCtx, url, tag, id, headerMap, strJson, this.encryptType);
        return request.buildCall();
    }

    /**
     * Sets encryptType to 5; call it before build, which passes the value to OSPassportRequest.
     */
    public OSPassportBuilder custom3DES() {
        this.encryptType(5);

        return this;
    }

    //-------------------------------------------------------------------------------------------------------------//
    // define others

    @Override
    protected IProtocol buildProtocol() {
        return new ProtocolOSPassport();
    }
}
