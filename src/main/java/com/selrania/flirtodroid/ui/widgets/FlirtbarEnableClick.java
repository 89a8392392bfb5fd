/*
 * Click handler that asks the Flirtbar's activity to hide its popup, passing true.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.view.View;

final class FlirtbarEnableClick implements View.OnClickListener {
   final Flirtbar flirtbar;

   FlirtbarEnableClick(Flirtbar flirtbar) {
      this.flirtbar = flirtbar;
   }

   @Override
   public final void onClick(View paramView) {
      this.flirtbar.activity.hidePopup(true);
   }
}
