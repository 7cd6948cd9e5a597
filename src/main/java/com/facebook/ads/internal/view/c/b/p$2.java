package com.facebook.ads.internal.view.c.b;

import com.facebook.ads.internal.view.c.a.b;
import com.facebook.ads.internal.view.c.a.c;

class p$2 extends c {
   final p a;

   p$2(p owner) {
      this.a = owner;
   }

   /**
    * Empties the bar only while attached; postInvalidate also works off the UI thread.
    */
   public void a(b event) {
      if(this.a.f != null) {
         this.a.c = 0.0F;
         this.a.postInvalidate();
      }

   }
}
