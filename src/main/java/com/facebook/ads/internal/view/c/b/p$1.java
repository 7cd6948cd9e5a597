package com.facebook.ads.internal.view.c.b;

import com.facebook.ads.internal.view.c.a.ProgressEvent;
import com.facebook.ads.internal.view.c.a.o;

class p$1 extends o {
   final p a;

   p$1(p owner) {
      this.a = owner;
   }

   /** Fills the bar to position/duration while attached. */
   public void a(ProgressEvent event) {
      if(this.a.f != null) {
         this.a.c = (float)event.getPosition() / (float)event.getDuration();
         this.a.postInvalidate();
      }
   }
}
