/*
 * Chainable setters collect four settings; buildConfig copies them into a new NewsSDKConfig.
 */
package com.dalneno.news.sdk;

/** Stand-in for the news SDK's config builder (see NewsSDK); a country left unset stays null. */
public class NewsSDKConfigBuilder {

    private String appId;
    private String appKey;
    private String countryCode;
    private String language;

    public NewsSDKConfigBuilder setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public NewsSDKConfigBuilder setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public NewsSDKConfigBuilder setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public NewsSDKConfigBuilder setLanguage(String language) {
        this.language = language;
        return this;
    }

    public NewsSDKConfig buildConfig() {
        return new NewsSDKConfig(appId, appKey, countryCode, language);
    }
}
