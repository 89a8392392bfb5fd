/*
 * Click handler that opens the Flirtbar's rate sheet through the static Flirtbar.showRateSheet.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.view.View;

final class FlirtbarQuaternaryClick implements View.OnClickListener {
   final Flirtbar flirtbar;

   FlirtbarQuaternaryClick(Flirtbar flirtbar) {
      this.flirtbar = flirtbar;
   }

   @Override
   public final void onClick(View paramView) {
      Flirtbar.showRateSheet(this.flirtbar);
   }
}
