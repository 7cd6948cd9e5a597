package com.facebook.ads.internal.view;

import com.facebook.ads.internal.h.EventBus;

/** Stand-in for the Facebook Audience Network video view context: it owns the event bus. */
public class u {
    private final EventBus eventBus = new EventBus();

    public EventBus getEventBus() {
        return eventBus;
    }
}
