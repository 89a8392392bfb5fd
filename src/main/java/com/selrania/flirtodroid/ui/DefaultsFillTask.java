/*
 * Runs on the main thread after the delay set in LoginController.fillDefaultCredentials and starts
 * a DeviceIdTask with the controller as its listener. It first turns on the loading indicator,
 * which the controller's DeviceIdListener callbacks turn off again.
 */
package com.selrania.flirtodroid.ui;

import com.selrania.flirtodroid.network.SessionStore;
import com.selrania.flirtodroid.tasks.DeviceIdTask;

final class DefaultsFillTask implements Runnable {
   final LoginController controller;

   DefaultsFillTask(LoginController controller) {
      this.controller = controller;
   }

   @Override
   public final void run() {
      if (SessionStore.authToken != null) {
         // The token is split on ':' and its parts go to the task in reverse order, so "a:b"
         // becomes execute("b", "a"); a token with no ':' gives a one-element array and
         // authInfo[1] throws.
         String[] authInfo = SessionStore.authToken.split(":");
         controller.activity.showLoading(true);
         (new DeviceIdTask(controller.activity.getApplicationContext(), controller))
               .execute(authInfo[1], authInfo[0]);
      } else {
         controller.activity.showLoading(true);
         (new DeviceIdTask(controller.activity.getApplicationContext(), controller))
               .execute(null, null);
      }
   }
}
