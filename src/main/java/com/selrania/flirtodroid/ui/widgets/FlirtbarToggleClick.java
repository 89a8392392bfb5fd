/*
 * Click handler that sends a wink through the static Flirtbar.sendWink.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.view.View;

final class FlirtbarToggleClick implements View.OnClickListener {
   final Flirtbar flirtbar;

   FlirtbarToggleClick(Flirtbar flirtbar) {
      this.flirtbar = flirtbar;
   }

   @Override
   public final void onClick(View paramView) {
      Flirtbar.sendWink(this.flirtbar);
   }
}
