/*
 * Paints a bar across the left of the view whose width follows playback progress. While attached
 * through a, f holds the context and two bus subscribers run: progress events set c to position
 * over duration, and reset events set it to zero, each followed by a repaint. b unsubscribes and
 * clears f, so later events are ignored.
 */
package com.facebook.ads.internal.view.c.b;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.view.View;

import com.facebook.ads.internal.view.u;
import com.facebook.ads.internal.view.c.a.ProgressEvent;
import com.facebook.ads.internal.view.c.a.b;
import com.facebook.ads.internal.view.c.a.c;
import com.facebook.ads.internal.view.c.a.o;

public class p extends View implements n {
   @Nullable
   u f;
   private final o progressSubscriber = new o() {
      /** Fills the bar to position/duration while attached. */
      public void a(ProgressEvent event) {
         if(p.this.f != null) {
            p.this.c = (float)event.getPosition() / (float)event.getDuration();
            // postInvalidate works off the UI thread, whichever thread delivers the event.
            p.this.postInvalidate();
         }
      }
   };
   private final c resetSubscriber = new c() {
      public void a(b event) {
         if(p.this.f != null) {
            p.this.c = 0.0F;
            p.this.postInvalidate();
         }

      }
   };
   private final Paint paint = new Paint();
   private final Rect rect;
   /**
    * Fraction drawn by draw; for example, position 5000 of 20000 gives 0.25, which fills 75 pixels
    * of a 300-pixel view.
    */
   float c;

   public p(Context context) {
      super(context);
      this.paint.setStyle(Paint.Style.FILL);
      this.paint.setColor(-9528840);
      this.rect = new Rect();
   }

   @Override
   public void a(u viewContext) {
      this.f = viewContext;
      viewContext.getEventBus().a(this.progressSubscriber, this.resetSubscriber);
   }

   @Override
   public void b(u viewContext) {
      viewContext.getEventBus().b(this.resetSubscriber, this.progressSubscriber);
      this.f = null;
   }

   @Override
   public void draw(Canvas canvas) {
      // fill the left part of the view in proportion to the progress fraction
      this.rect.set(0, 0, (int)(this.getWidth() * this.c), this.getHeight());
      canvas.drawRect(this.rect, this.paint);
      super.draw(canvas);
   }
}
