package com.nd.android.launcherbussinesssdk.ad.core;

import com.nd.android.launcherbussinesssdk.source.AdSource;

/** An ad that reports its clicks for the source (the app's place) that shows it. */
public interface AdSourceAware {
    void setSource(AdSource source);
}
