package com.dalneno.http;

/** What the app tells the SDK: product id, channel and country. They go into headers, so none is null. */
public class HttpConfiguration {
    private final String pid;
    private final String channelId;
    private final String countryCode;

    public HttpConfiguration(String pid, String channelId, String countryCode) {
        this.pid = pid == null ? "" : pid;
        this.channelId = channelId == null ? "" : channelId;
        this.countryCode = countryCode == null ? "" : countryCode;
    }

    public String getPid() {
        return pid;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
