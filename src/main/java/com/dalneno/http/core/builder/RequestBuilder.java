/*
 * Fluent base for request builders: setters store the URL, tag, id, flags and header and body
 * maps. Subclasses turn these into a RequestCall in build, optionally using the protocol from
 * buildProtocol. Every setter returns this so calls can be chained, though the declared return
 * type is RequestBuilder.
 */
package com.dalneno.http.core.builder;

import com.dalneno.http.core.RequestCall;
import com.dalneno.http.exception.ProtocolException;
import com.dalneno.http.protocol.IProtocol;

import java.util.HashMap;
import java.util.LinkedHashMap;

public abstract class RequestBuilder {
    // args
    protected String url;
    protected String tag;
    protected boolean gzip;
    protected boolean encrypt;
    protected int id;
    protected int encryptType = 0;
    /**
     * Both maps start null and are created lazily as LinkedHashMap, which keeps insertion order,
     * unless header or bodyParamter replaces them first.
     */
    protected HashMap headerMap;
    protected HashMap bodyMap;

    //build method, common request use this
    public abstract RequestCall build() throws ProtocolException;

    protected abstract IProtocol buildProtocol();

    public RequestBuilder() {
    }

    public RequestBuilder tag(String tag) {
        this.tag = tag;
        return this;
    }

    public RequestBuilder encryptType(int type) {
        this.encryptType = type;
        return this;
    }

    public RequestBuilder id(int id) {
        this.id = id;
        return this;
    }

    /**
     * Also sets tag to the URL, so a custom tag must be set after url.
     */
    public RequestBuilder url(String url) {
        this.url = url;
        return this.tag(url);
    }

    public RequestBuilder gzip(boolean gzip) {
        this.gzip = gzip;
        return this;
    }

    /**
     * Stores the caller's map itself, so later addHeader calls change that map.
     */
    public RequestBuilder header(HashMap map) {
        this.headerMap = map;
        return this;
    }

    public RequestBuilder addHeader(String name, String val) {
        if (this.headerMap == null) {
            this.headerMap = new LinkedHashMap();
        }

        this.headerMap.put(name, val);
        return this;
    }

    public RequestBuilder encrypt(boolean isEnable) {
        this.encrypt = isEnable;
        return this;
    }

    public RequestBuilder addBodyParameter(String key, String val) {
        if (this.bodyMap == null) {
            this.bodyMap = new LinkedHashMap();
        }

        this.bodyMap.put(key, val);
        return this;
    }

    /**
     * Numbers are stored as decimal strings, so addBodyParameter("n", 5) and addBodyParameter("n",
     * "5") give the same body.
     */
    public RequestBuilder addBodyParameter(String key, long val) {
        return this.addBodyParameter(key, String.valueOf(val));
    }

    public RequestBuilder addBodyParameter(String key, int val) {
        return this.addBodyParameter(key, String.valueOf(val));
    }

    /**
     * Replaces any parameters added before; later addBodyParameter calls write into this map.
     */
    public RequestBuilder bodyParamter(HashMap map) {
        this.bodyMap = map;
        return this;
    }

}
