/*
 * Click handler for a sliding drawer. Unless the drawer is locked, it brings the drawer to the
 * front when so configured and, when startToggle returns true, posts the drawer's animation
 * runnable to the view's message queue.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.view.View;

final class SlidingDrawerClickListener implements View.OnClickListener {
   final SlidingDrawer drawer;

   SlidingDrawerClickListener(SlidingDrawer paramSlidingDrawer) {
      this.drawer = paramSlidingDrawer;
   }

   @Override
   public final void onClick(View paramView) {
      if(!this.drawer.locked) {
         if(this.drawer.bringsToFront) {
            this.drawer.bringToFront();
         }
         if(this.drawer.startToggle()) {
            this.drawer.post(this.drawer.animationRunnable);
         }
      }
   }
}
