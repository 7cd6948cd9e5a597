package com.facebook.ads.internal.h;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Facebook Audience Network video event bus: a(...) registers subscribers,
 * b(...) removes them, post hands an event to each registered subscriber of its type.
 */
public class EventBus {
    private final List<s> subscribers = new CopyOnWriteArrayList<s>();

    public void a(s... added) {
        for (s subscriber : added) {
            if (!subscribers.contains(subscriber)) {
                subscribers.add(subscriber);
            }
        }
    }

    public void b(s... removed) {
        subscribers.removeAll(Arrays.asList(removed));
    }

    @SuppressWarnings("unchecked")
    public void post(Object event) {
        for (s subscriber : subscribers) {
            if (subscriber.a().isInstance(event)) {
                subscriber.a(event);
            }
        }
    }
}
