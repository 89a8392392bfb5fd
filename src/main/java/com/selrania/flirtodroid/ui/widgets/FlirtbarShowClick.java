/*
 * Click handler that opens the Flirtbar's block menu, passing true.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.view.View;

final class FlirtbarShowClick implements View.OnClickListener {
   final Flirtbar flirtbar;

   FlirtbarShowClick(Flirtbar flirtbar) {
      this.flirtbar = flirtbar;
   }

   @Override
   public final void onClick(View paramView) {
      this.flirtbar.showBlockMenu(true);
   }
}
