/*
 * While attached, four bus subscribers drive the bar: progress calls a, pause and stop call b to
 * freeze any running animation, and reset calls c. d holds the attached context, and every
 * subscriber ignores events once b(u) or a() clears it. Each new animation cancels the previous
 * one, so at most one animator moves the bar.
 */
package com.facebook.ads.internal.view.c.b;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.h.s;
import com.facebook.ads.internal.view.u;
import com.facebook.ads.internal.view.c.a.PauseEvent;
import com.facebook.ads.internal.view.c.a.ProgressEvent;
import com.facebook.ads.internal.view.c.a.StopEvent;
import com.facebook.ads.internal.view.c.a.b;
import com.facebook.ads.internal.view.c.a.c;
import com.facebook.ads.internal.view.c.a.o;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Progress bar on a 0..10000 scale, moved by short linear animations toward the latest reported
 * position. lastPosition holds the last position, or -1 before any.
 */
public class q extends RelativeLayout implements n {
   @Nullable
   u d;
   private s progressSubscriber = new o() {
      /** Moves the bar toward the reported position while attached. */
      public void a(ProgressEvent event) {
         if(q.this.d != null) {
            q.this.a(event.getDuration(), event.getPosition());
         }
      }
   };
   private s pauseSubscriber = new s<PauseEvent>() {
      public Class<PauseEvent> a() {
         return PauseEvent.class;
      }

      /** The video paused: the bar stays where it is. */
      public void a(PauseEvent event) {
         if(q.this.d != null) {
            q.this.b();
         }
      }
   };
   private s stopSubscriber = new s<StopEvent>() {
      public Class<StopEvent> a() {
         return StopEvent.class;
      }

      /** The video stopped: the bar stays where it is. */
      public void a(StopEvent event) {
         if(q.this.d != null) {
            q.this.b();
         }
      }
   };
   private s resetSubscriber = new c() {
      public void a(b event) {
         if(q.this.d != null) {
            q.this.c();
         }

      }
   };
   private ProgressBar progressBar;
   private ObjectAnimator animator;
   /**
    * Compared in a, so a position at or below the last animated one starts nothing.
    */
   private AtomicInteger lastPosition = new AtomicInteger(-1);

   public q(Context context, int height) {
      this(context, height, -12549889);
   }

   public q(Context context, int height, int color) {
      super(context);
      this.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
      LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
      this.progressBar.setLayoutParams(params);
      this.setProgressBarColor(color);
      this.progressBar.setMax(10000);
      this.addView(this.progressBar);
   }

   /**
    * Scales a position in duration's units to the 10000 steps. With duration 10000 and position
    * 4000, it animates from 4000 to 4250 over 250. With duration 20000 and position 19900, it
    * animates from 9950 to 10000 over min(250, 100) = 100, ending at the end instead of
    * overshooting.
    */
   final void a(int duration, int newProgress) {
      // Cancelling first means an event that fails the check below still freezes the bar where it
      // is.
      this.b();
      // animate towards the position 250 ahead, on a scale of 10000
      if(this.lastPosition.get() < newProgress && duration > newProgress) {
         int startFrom = newProgress * 10000 / duration;
         int nextProgress = Math.min(newProgress + 250, duration) * 10000 / duration;
         this.animator = ObjectAnimator.ofInt(this.progressBar, "progress", new int[]{startFrom, nextProgress});
         this.animator.setDuration(Math.min(250, duration - newProgress));
         this.animator.setInterpolator(new LinearInterpolator());
         this.animator.start();
         // Updated only when an animation starts, so rejected events keep the old comparison
         // point.
         this.lastPosition.set(newProgress);
      }

   }

   final void b() {
      if(this.animator != null) {
         this.animator.cancel();
         // Clearing the target drops the animator's hold on the bar, and nulling the field makes a
         // repeat call do nothing.
         this.animator.setTarget(null);
         this.animator = null;
         this.progressBar.clearAnimation();
      }

   }

   final void c() {
      this.b();
      this.animator = ObjectAnimator.ofInt(this.progressBar, "progress", new int[]{0, 0});
      this.animator.setDuration(0L);
      this.animator.setInterpolator(new LinearInterpolator());
      this.animator.start();
      // The position is set to 0 rather than -1, so after a reset only positions above 0 animate.
      this.lastPosition.set(0);
   }

   /**
    * Final tear-down: progressBar becomes null, so setProgressBarColor and c cannot run
    * afterwards.
    */
   public void a() {
      this.b();
      this.progressBar = null;
      this.d = null;
   }

   @Override
   public void a(u viewContext) {
      this.d = viewContext;
      viewContext.getEventBus().a(this.pauseSubscriber, this.stopSubscriber, this.progressSubscriber, this.resetSubscriber);
   }

   @Override
   public void b(u viewContext) {
      viewContext.getEventBus().b(this.progressSubscriber, this.stopSubscriber, this.pauseSubscriber, this.resetSubscriber);
      this.d = null;
   }

   public void setProgressBarColor(int color) {
      ColorDrawable backgroundDrawable = new ColorDrawable(Color.TRANSPARENT);
      ColorDrawable secondaryProgressDrawable = new ColorDrawable(Color.TRANSPARENT);
      ColorDrawable progressDrawable = new ColorDrawable(color);
      // ProgressBar sets this layer's level from progress, and ScaleDrawable widens it from the
      // start edge; -1 leaves the height unscaled.
      ScaleDrawable clippedProgressDrawable = new ScaleDrawable(progressDrawable, Gravity.START, 1.0F, -1.0F);
      LayerDrawable progressLayerDrawable = new LayerDrawable(new Drawable[]{backgroundDrawable, secondaryProgressDrawable, clippedProgressDrawable});
      // These ids tell ProgressBar which layer plays which role; the two transparent layers leave
      // only the filled part visible.
      progressLayerDrawable.setId(0, android.R.id.background);
      progressLayerDrawable.setId(1, android.R.id.secondaryProgress);
      progressLayerDrawable.setId(2, android.R.id.progress);
      this.progressBar.setProgressDrawable(progressLayerDrawable);
   }
}
