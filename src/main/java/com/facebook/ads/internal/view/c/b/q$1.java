package com.facebook.ads.internal.view.c.b;

import com.facebook.ads.internal.view.c.a.ProgressEvent;
import com.facebook.ads.internal.view.c.a.o;

class q$1 extends o {
   final q a;

   q$1(q owner) {
      this.a = owner;
   }

   /** Moves the bar toward the reported position while attached. */
   public void a(ProgressEvent event) {
      if(this.a.d != null) {
         this.a.a(event.getDuration(), event.getPosition());
      }
   }
}
