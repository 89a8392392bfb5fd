/*
 * Opens the ForgotPassword screen when the view is clicked and logs an analytics event named after
 * the current screen.
 */
package com.selrania.flirtodroid.ui;

import android.content.Intent;
import android.view.View;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.ui.activities.Base;
import com.selrania.flirtodroid.ui.activities.ForgotPassword;

final class ForgotPasswordClickListener implements View.OnClickListener {
   final LoginController controller;
   private final Base activity;

   ForgotPasswordClickListener(LoginController controller, Base activity) {
     this.controller = controller;
     this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      Intent startForgotPassword = new Intent(activity, ForgotPassword.class);
      activity.startActivity(startForgotPassword);
      
      // The Action entry goes into the shared App.deviceInfo map before trackEvent so that the
      // event carries it; the map is shared, so the entry stays there until another handler
      // overwrites it.
      App.deviceInfo.put("Action", this.activity.getScreenName() + ".GoForgottenPasswoword");
      this.activity.trackEvent(this.activity.getScreenName() + ".GoForgottenPasswoword", App.deviceInfo);
   }
}
