/*
 * Click handler that asks the activity to refresh the profile the Flirtbar shows, reading its id
 * at click time.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.view.View;

final class FlirtbarRefreshClick implements View.OnClickListener {
   final Flirtbar flirtbar;

   FlirtbarRefreshClick(Flirtbar flirtbar) {
      this.flirtbar = flirtbar;
   }

   @Override
   public final void onClick(View paramView) {
      this.flirtbar.activity.refreshProfile(this.flirtbar.profile.getId());
   }
}
