/*
 * Animates a zoom over a fixed 300 ms. Each run takes the time elapsed since startTime, caps it at
 * the duration, and zooms to startValue plus delta per millisecond around the target point. It
 * then posts itself again on the view's handler until the cap is reached.
 */
package com.selrania.flirtodroid.ui.widgets;

final class ImageZoomAnimation implements Runnable {
   final ImageViewTouchBase touchView;
   private final float durationMs;
   private final long startTime;
   private final float startValue;
   private final float delta;
   private final float targetX;
   private final float targetY;

   ImageZoomAnimation(ImageViewTouchBase touchView, long startTime, float startValue, float delta, float targetX, float targetY) {
      this.touchView = touchView;
      this.durationMs = 300.0F;
      this.startTime = startTime;
      this.startValue = startValue;
      this.delta = delta;
      this.targetX = targetX;
      this.targetY = targetY;
   }

   @Override
   public final void run() {
      long now = System.currentTimeMillis();
      float currentMs = Math.min(this.durationMs, now - this.startTime);
      // For example, a start of 1.0 and a delta of 0.005 give 1.75 at 150 ms and 2.5 from 300 ms
      // on, so the last frame lands exactly on the end value.
      float target = this.startValue + this.delta * currentMs;
      this.touchView.zoomTo(target, this.targetX, this.targetY);
      // Keep re-posting until the animation time has elapsed
      if(currentMs < this.durationMs) {
         this.touchView.handler.post(this);
      }

   }
}
