/*
 * A plain holder for the fields of one ad, filled through setters and read through getters. No
 * field has a default, so each one is null until it is set.
 */
package com.lorvetix.sdk.ad;

/** One ad of the ad server's answer. */
public class Ad {
    private String id;
    private String adType;
    private String packageName;
    private String source;
    private String title;
    /**
     * The array is stored and returned as given, with no copy, so a change the caller makes to it
     * shows here as well.
     */
    private String[] impressionUrls;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String[] getImpressionUrls() {
        return impressionUrls;
    }

    public void setImpressionUrls(String[] impressionUrls) {
        this.impressionUrls = impressionUrls;
    }
}
