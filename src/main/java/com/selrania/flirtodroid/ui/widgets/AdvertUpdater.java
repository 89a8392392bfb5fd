/*
 * Runnable that calls scheduleRefresh on the AdvertView given to its constructor each time it
 * runs.
 */
package com.selrania.flirtodroid.ui.widgets;

final class AdvertUpdater implements Runnable {
   final AdvertView advertView;

   AdvertUpdater(AdvertView paramAdvertView) {
      this.advertView = paramAdvertView;
   }

   @Override
   public final void run() {
      this.advertView.scheduleRefresh();
   }
}
