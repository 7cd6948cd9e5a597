package com.facebook.ads.internal.view.c.a;

import com.facebook.ads.internal.h.s;

/** Stand-in (Facebook Audience Network): a subscriber of the video's progress events. */
public abstract class o extends s<ProgressEvent> {
    @Override
    public Class<ProgressEvent> a() {
        return ProgressEvent.class;
    }
}
