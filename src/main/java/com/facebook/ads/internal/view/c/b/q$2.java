package com.facebook.ads.internal.view.c.b;

import com.facebook.ads.internal.h.s;
import com.facebook.ads.internal.view.c.a.PauseEvent;

class q$2 extends s<PauseEvent> {
   final q a;

   q$2(q owner) {
      this.a = owner;
   }

   public Class<PauseEvent> a() {
      return PauseEvent.class;
   }

   /** The video paused: the bar stays where it is. */
   public void a(PauseEvent event) {
      if(this.a.d != null) {
         this.a.b();
      }
   }
}
