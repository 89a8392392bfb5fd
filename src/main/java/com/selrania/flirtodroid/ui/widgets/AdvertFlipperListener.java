/*
 * Reacts to an advert image load. On success it brings flipper child 1 into view, or animates the
 * advert in when that child is already showing, and expands the advert either way. Failures are
 * ignored.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.widget.ViewFlipper;

import com.selrania.flirtodroid.network.ImageCallback;

final class AdvertFlipperListener implements ImageCallback {
   final AdvertView advertView;
   private final ViewFlipper flipper;

   AdvertFlipperListener(AdvertView advertView, ViewFlipper flipper) {
      this.advertView = advertView;
      this.flipper = flipper;
   }

   @Override
   public final void onFailed() {
   }

   @Override
   public final void onLoaded() {
      if(this.flipper.getDisplayedChild() != 1) {
         this.flipper.setDisplayedChild(1);
      } else {
         this.advertView.animateIn();
      }
      this.advertView.expandAdvert();
   }
}
