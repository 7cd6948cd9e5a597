package com.facebook.ads.internal.h;

/**
 * Stand-in for a subscriber of the Facebook Audience Network video event bus (FAN's internals are
 * not served by any registry): it names the event type it takes, and handles each such event.
 */
public abstract class s<E> {
    public abstract Class<E> a();

    public abstract void a(E event);
}
