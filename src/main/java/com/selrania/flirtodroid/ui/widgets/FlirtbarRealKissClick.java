package com.selrania.flirtodroid.ui.widgets;

import android.view.View;

import com.selrania.flirtodroid.app.App;

/**
 * Click listener of the supersnog menu's item: opens the real-kiss screen for the profile shown.
 */
final class FlirtbarRealKissClick implements View.OnClickListener {
   final Flirtbar flirtbar;

   FlirtbarRealKissClick(Flirtbar flirtbar) {
      this.flirtbar = flirtbar;
   }

   @Override
   public final void onClick(View view) {
      // The screen name is written into the static App.deviceInfo map just before that map is sent
      // with the event.
      App.deviceInfo.put("Action", this.flirtbar.activity.getScreenName());
      this.flirtbar.activity.trackEvent("Flirtbar.TappedRealKiss", App.deviceInfo);
      this.flirtbar.activity.openRealKiss(this.flirtbar.profile.getId());
   }
}
