package com.nd.android.launcherbussinesssdk.source;

/** The place in the app that shows an ad, as the statistics name it. */
public class AdSource {
    public int sourceId;
    public int sourceType;
}
