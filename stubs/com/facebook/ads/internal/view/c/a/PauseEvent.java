package com.facebook.ads.internal.view.c.a;

/** Stand-in (Facebook Audience Network): the video paused. */
public class PauseEvent {
}
