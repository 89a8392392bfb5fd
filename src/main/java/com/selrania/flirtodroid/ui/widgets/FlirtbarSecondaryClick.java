/*
 * Click handler that sends a kiss through the static Flirtbar.sendKiss.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.view.View;

final class FlirtbarSecondaryClick implements View.OnClickListener {
   final Flirtbar flirtbar;

   FlirtbarSecondaryClick(Flirtbar flirtbar) {
      this.flirtbar = flirtbar;
   }

   @Override
   public final void onClick(View paramView) {
      Flirtbar.sendKiss(this.flirtbar);
   }
}
