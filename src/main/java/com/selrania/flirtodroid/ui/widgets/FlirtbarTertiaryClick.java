/*
 * Click handler that opens the supersnog menu through the static Flirtbar.showSupersnogMenu.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.view.View;

final class FlirtbarTertiaryClick implements View.OnClickListener {
   final Flirtbar flirtbar;

   FlirtbarTertiaryClick(Flirtbar flirtbar) {
      this.flirtbar = flirtbar;
   }

   @Override
   public final void onClick(View paramView) {
      Flirtbar.showSupersnogMenu(this.flirtbar);
   }
}
