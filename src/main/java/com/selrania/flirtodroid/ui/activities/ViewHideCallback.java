/*
 * Image-load listener for the photo browser that sets the given view to GONE on both success and
 * failure, so the view is hidden once loading ends either way.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.flirtodroid.network.ImageCallback;

final class ViewHideCallback implements ImageCallback {
   ViewHideCallback(
      PhotoBrowser browser,
      View view
   ) {
      this.browser = browser;
      this.view = view;
   }

   @Override
   public final void onLoaded() {
      this.view.setVisibility(View.GONE);
   }

   @Override
   public final void onFailed() {
      this.view.setVisibility(View.GONE);
   }

   final PhotoBrowser browser;
   private final View view;
}
