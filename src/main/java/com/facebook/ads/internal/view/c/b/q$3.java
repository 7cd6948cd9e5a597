package com.facebook.ads.internal.view.c.b;

import com.facebook.ads.internal.h.s;
import com.facebook.ads.internal.view.c.a.StopEvent;

class q$3 extends s<StopEvent> {
   final q a;

   q$3(q owner) {
      this.a = owner;
   }

   public Class<StopEvent> a() {
      return StopEvent.class;
   }

   /** The video stopped: the bar stays where it is. */
   public void a(StopEvent event) {
      if(this.a.d != null) {
         this.a.b();
      }
   }
}
