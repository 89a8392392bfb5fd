/*
 * Touch listener for a sliding drawer that nudges the drag on the first event after a press and
 * forwards every event to the drawer's gesture detector. Touches are ignored while the drawer is
 * animating or locked, and the listener always returns false.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class SlidingDrawerTouchListener implements View.OnTouchListener {
   int offsetX;
   int offsetY;
   final SlidingDrawer drawer;
   boolean tracking;

   SlidingDrawerTouchListener(SlidingDrawer drawer) {
      this.drawer = drawer;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      int step = 0;
      int reverse = -1;
      if(this.drawer.state == DrawerState.ANIMATING) {
         return false;
      } else if(this.drawer.locked) {
         return false;
      } else {
         int action = event.getAction();
         // On action 0 the offsets reset. When the content's visibility is 8, a one-step offset is
         // set: on Y when the orientation is 1, otherwise on X, and it is negative for edge 0 or 2
         // respectively and positive otherwise.
         if(action == 0) {
            if(this.drawer.bringsToFront) {
               this.drawer.bringToFront();
            }

            this.offsetX = 0;
            this.offsetY = 0;
            if(this.drawer.content.getVisibility() == 8) {
               if(this.drawer.orientation == 1) {
                  if(this.drawer.edge != 0) {
                     step = 1;
                  } else {
                     step = reverse;
                  }

                  this.offsetY = step;
               } else {
                  if(this.drawer.edge != 2) {
                     step = 1;
                  } else {
                     step = reverse;
                  }

                  this.offsetX = step;
               }
            }

            this.tracking = true;
         } else {
            if(this.tracking) {
               // The first later event scales the step by moveStep and moves the drag by it.
               // Negating the offsets then shifts that event and each one after it back: with
               // moveStepY 20, the drag moves 20 and events are offset by -20.
               this.offsetX *= this.drawer.moveStepX;
               this.offsetY *= this.drawer.moveStepY;
               this.drawer.dragHelper.moveBy(this.offsetX, this.offsetY);
               this.tracking = false;
               this.offsetX = -this.offsetX;
               this.offsetY = -this.offsetY;
            }

            event.offsetLocation((float)this.offsetX, (float)this.offsetY);
         }

         // An event with action 1 that the detector does not consume posts the drawer's animation
         // runnable and a redraw.
         if(!this.drawer.gestureDetector.onTouchEvent(event) && action == 1) {
            this.drawer.post(this.drawer.animationRunnable);
            String tag = "SlidingDrawer";
            String message = "Action UP";
            Log.d(tag, message);
            this.drawer.postInvalidate();
         }

         return false;
      }
   }
}
