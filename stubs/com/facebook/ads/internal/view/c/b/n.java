package com.facebook.ads.internal.view.c.b;

import com.facebook.ads.internal.view.u;

/** Stand-in for the Facebook Audience Network video plugin: attached (a) to and detached (b) from a video. */
public interface n {
    void a(u viewContext);

    void b(u viewContext);
}
