/*
 * Click handler that acts on the shown profile's backstage state. A video-only backstage focuses
 * the flirtbar message field. A subscribed backstage loads backstage info when canBuyAccess is
 * set, or else opens the account screen for purchase.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

final class PhotoBrowserClickHandler implements View.OnClickListener {
   PhotoBrowserClickHandler(PhotoBrowser browser) {
      this.browser = browser;
   }

   @Override
   public final void onClick(View view) {
      if (this.browser.profile.isBackstageVideoOnly()) {
         this.browser.flirtbar.focusMessage();
      }

      // This check runs whatever the video-only result was, so both branches can fire on one
      // click.
      if (this.browser.profile.isBackstageSubscribed()) {
         if (this.browser.canBuyAccess) {
            this.browser.loadBackstageInfo();
         } else {
            this.browser.openAccountAndPurchase();
         }
      }

   }

   final PhotoBrowser browser;
}
