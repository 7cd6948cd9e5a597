package com.facebook.ads.internal.view.c.a;

/** Stand-in (Facebook Audience Network): the video went back to its start, so progress resets. */
public class b {
}
