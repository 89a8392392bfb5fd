/*
 * Click handler that opens the Flirtbar's extra actions on every click, with no condition.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.view.View;

final class FlirtbarHideClick implements View.OnClickListener {
   final Flirtbar flirtbar;

   FlirtbarHideClick(Flirtbar flirtbar) {
      this.flirtbar = flirtbar;
   }

   @Override
   public final void onClick(View paramView) {
      this.flirtbar.showMoreActions();
   }
}
