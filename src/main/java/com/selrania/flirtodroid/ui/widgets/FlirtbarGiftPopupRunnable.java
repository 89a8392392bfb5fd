/*
 * Runnable that shows the gift tooltip anchored to the Flirtbar's gift button, offset by -5 dp
 * converted to pixels through App.dpToPx.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.view.View;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.ui.ToolTipPopup;
import com.selrania.resources.ViewIds;

final class FlirtbarGiftPopupRunnable implements Runnable {
   final Flirtbar flirtbar;
   private final ToolTipPopup giftPopup;

   FlirtbarGiftPopupRunnable(Flirtbar flirtbar, ToolTipPopup giftPopup) {
      this.flirtbar = flirtbar;
      this.giftPopup = giftPopup;
   }

   @Override
   public final void run() {
      View view = this.flirtbar.findViewById(ViewIds.btnGift);
      this.giftPopup.showAt(view, App.dpToPx(-5));
   }
}
