/*
 * Click handler that hands each click to the static Flirtbar.openReportAbuse for the Flirtbar it
 * wraps.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.view.View;

final class FlirtbarAccessClick implements View.OnClickListener {
   final Flirtbar flirtbar;

   FlirtbarAccessClick(Flirtbar flirtbar) {
      this.flirtbar = flirtbar;
   }

   @Override
   public final void onClick(View paramView) {
      Flirtbar.openReportAbuse(this.flirtbar);
   }
}
