package com.facebook.ads.internal.view.c.a;

import com.facebook.ads.internal.h.s;

/** Stand-in (Facebook Audience Network): a subscriber of the reset event b. */
public abstract class c extends s<b> {
    @Override
    public Class<b> a() {
        return b.class;
    }

    public abstract void a(b event);
}
