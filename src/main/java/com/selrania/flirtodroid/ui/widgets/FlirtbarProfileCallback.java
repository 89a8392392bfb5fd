/*
 * Gift listener that passes the loaded gift's name, together with the profile id captured at
 * construction, to Flirtbar.onGiftNameLoaded. Errors are ignored.
 */
package com.selrania.flirtodroid.ui.widgets;

import com.selrania.flirtodroid.model.Gift;
import com.selrania.flirtodroid.tasks.GiftListener;

final class FlirtbarProfileCallback implements GiftListener {
   final Flirtbar flirtbar;
   private final long profileId;

   FlirtbarProfileCallback(Flirtbar flirtbar, long paramLong) {
      this.flirtbar = flirtbar;
      this.profileId = paramLong;
   }

   @Override
   public final void onError(Exception paramException) {
   }

   @Override
   public final void onGiftLoaded(Gift paramGift) {
      Flirtbar.onGiftNameLoaded(this.flirtbar, this.profileId, paramGift.getName());
   }
}
