package com.facebook.ads.internal.view.c.a;

/** Stand-in (Facebook Audience Network): the video's position and duration, in milliseconds. */
public class ProgressEvent {
    private final int duration;
    private final int position;

    public ProgressEvent(int duration, int position) {
        this.duration = duration;
        this.position = position;
    }

    public int getDuration() {
        return duration;
    }

    public int getPosition() {
        return position;
    }
}
