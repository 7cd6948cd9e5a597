/*
 * Launcher builder whose build uses ProtocolLauncher91Ex and can attach an action key for
 * incremental requests. The body is converted to JSON once. The protocol's headers are then copied
 * into the builder's header map and cleared, and the request is sent as a LauncherRequest. Unlike
 * the parent, it adds no BodyEncryptType header.
 */
package com.dalneno.http.core.builder;

import android.content.Context;

import com.dalneno.http.core.RequestCall;
import com.dalneno.http.core.request.LauncherRequest;
import com.dalneno.http.exception.ProtocolException;
import com.dalneno.http.protocol.ProtocolLauncher91Ex;
import com.dalneno.http.util.Util;

import java.util.Iterator;

public class HwLauncherBuilderEx extends LauncherBuilder {
    private boolean enableIncremental;

    public HwLauncherBuilderEx(Context ctx) {
        super(ctx);
    }

    /**
     * Must be called before build, which is where the flag is read.
     */
    public HwLauncherBuilderEx enableIncremental() {
        this.enableIncremental = true;
        return this;
    }

    @Override
    public RequestCall build() throws ProtocolException {
        String bodyJsonString = Util.convertToJsonFormat(this.bodyMap);

        ProtocolLauncher91Ex launcher91Ex = this.buildProtocol();
        // The key comes from the same Util.getActionKey helper over URL and body map that
        // RequestCall.saveIdf uses when storing an idf, and it is set before initHeader builds the
        // headers.
        if (this.enableIncremental)
            launcher91Ex.setActionKey(Util.getActionKey(this.url, this.bodyMap));

        launcher91Ex.initHeader(this.ctx, bodyJsonString);
        Iterator iterator = launcher91Ex.getHeaders().keySet().iterator();

        String key;
        while(iterator.hasNext()) {
            key = (String)iterator.next();
            this.addHeader(key, (String)launcher91Ex.getHeaders().get(key));
        }

        launcher91Ex.getHeaders().clear();
        LauncherRequest request = new LauncherRequest(this.ctx, this.url, this.tag, this.id, this.headerMap, bodyJsonString);
        return request.buildCall();
    }

    @Override
    protected ProtocolLauncher91Ex buildProtocol() {
        return new ProtocolLauncher91Ex();
    }
}
