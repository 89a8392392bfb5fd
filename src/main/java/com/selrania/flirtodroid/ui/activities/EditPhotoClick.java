/*
 * Photo-browser button handler that opens photo editing and then tracks an analytics event.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.flirtodroid.app.App;

final class EditPhotoClick implements View.OnClickListener {
   EditPhotoClick(PhotoBrowser browser) {
      this.browser = browser;
   }

   @Override
   public final void onClick(View view) {
      this.browser.openEditPhoto();
      // The event name is the prefix plus ".EditPhoto"; it is stored under "Action" in the shared
      // App.deviceInfo map, which is then sent with the event.
      App.deviceInfo.put("Action", this.browser.getAnalyticsPrefix() + ".EditPhoto");
      this.browser.trackEvent(this.browser.getAnalyticsPrefix() + ".EditPhoto", App.deviceInfo);
   }

   final PhotoBrowser browser;
}
