/*
 * Opens the ForgotPassword screen when the help icon is clicked and logs an analytics event named
 * after the current screen.
 */
package com.selrania.flirtodroid.ui;

import android.content.Intent;
import android.view.View;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.ui.activities.Base;
import com.selrania.flirtodroid.ui.activities.ForgotPassword;

final class SignInHelpClickListener implements View.OnClickListener {
   final LoginController controller;
   private final Base   activity;

   SignInHelpClickListener(LoginController controller, Base activity) {
     this.controller = controller;
     this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      Intent startForgotPassword = new Intent(activity, ForgotPassword.class);
      activity.startActivity(startForgotPassword);
      
      // The Action entry and the tracked event name differ here: Action ends in
      // ".GoForgottenPasswoword", while the event name ends in ".GoSignIn".
      App.deviceInfo.put("Action", this.activity.getScreenName() + ".GoForgottenPasswoword");
      this.activity.trackEvent(this.activity.getScreenName() + ".GoSignIn", App.deviceInfo);
   }
}
