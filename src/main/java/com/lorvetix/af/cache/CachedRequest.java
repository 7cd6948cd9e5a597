package com.lorvetix.af.cache;

/**
 * A tracking request that could not be delivered. Its timestamp (epoch ms, decimal) is set by the
 * CacheStore and is its key there.
 */
public class CachedRequest {
    private final String url;
    private final String data;
    final String version;
    String timestamp;

    public CachedRequest(String url, String data, String version) {
        this.url = url;
        this.data = data;
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public String getData() {
        return data;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
