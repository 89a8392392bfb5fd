/*
 * Timed check in the photo browser that hides the controls when no interaction is active and slide
 * is not suppressed; otherwise it schedules the check again.
 */
package com.selrania.flirtodroid.ui.activities;

final class PhotoBrowserAutoAdvance implements Runnable {
   PhotoBrowserAutoAdvance(PhotoBrowser browser) {
      this.browser = browser;
   }

   @Override
   public final void run() {
      if (!this.browser.isInteractionActive() && !this.browser.suppressSlide) {
         this.browser.hideControls();
      } else {
         this.browser.rescheduleAutoHide();
      }

   }

   final PhotoBrowser browser;
}
