package com.facebook.ads.internal.view.c.b;

import com.facebook.ads.internal.view.c.a.b;
import com.facebook.ads.internal.view.c.a.c;

class q$4 extends c {
   final q a;

   q$4(q owner) {
      this.a = owner;
   }

   /**
    * Snaps the bar back to 0, but only while attached to a context.
    */
   public void a(b event) {
      if(this.a.d != null) {
         this.a.c();
      }

   }
}
