package com.dalneno.news.sdk;

/** Stand-in for the news SDK's config (see NewsSDK): the values NewsSDKConfigBuilder was given. */
public class NewsSDKConfig {

    public final String appId;
    public final String appKey;
    public final String countryCode;
    public final String language;

    NewsSDKConfig(String appId, String appKey, String countryCode, String language) {
        this.appId = appId;
        this.appKey = appKey;
        this.countryCode = countryCode;
        this.language = language;
    }
}
