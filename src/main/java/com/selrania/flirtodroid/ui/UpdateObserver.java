/*
 * Forwards every notification from an Observable to the UI thread, where screen.onDelayedRefresh
 * runs. update runs on whatever thread calls notifyObservers, so the refresh is posted with
 * runOnUiThread.
 */
package com.selrania.flirtodroid.ui;

import java.util.Observable;
import java.util.Observer;

final class UpdateObserver implements Observer {
   final BaseController screen;

   UpdateObserver(BaseController screen) {
      this.screen = screen;
   }

   @Override
   public final void update(Observable observable, Object data) {
      screen.activity.runOnUiThread(screen.onDelayedRefresh);
   }
}
