/*
 * Starts a username and password login with the trimmed contents of the two form fields when the
 * login button is clicked, then logs an analytics event. LoginController's onSuccess also triggers
 * it through performClick.
 */
package com.selrania.flirtodroid.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.selrania.flirtodroid.app.App;

final class LoginClickListener implements View.OnClickListener {
   final LoginController controller;

   LoginClickListener(LoginController controller) {
      this.controller = controller;
   }

   @Override
   public final void onClick(View s) {
      InputMethodManager imm = (InputMethodManager) controller.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      // The keyboard may belong to either field's window, so both tokens are passed before the
      // login starts.
      imm.hideSoftInputFromWindow(controller.passwordField.getWindowToken(), 0);
      imm.hideSoftInputFromWindow(controller.nameField.getWindowToken(), 0);
      
      // do login
      controller.startLogin(controller.nameField.getText().toString().trim(), controller.passwordField.getText().toString().trim());
      // Sets the shared Action entry before trackEvent, so the event payload carries the same name
      // as the event.
      App.deviceInfo.put("Action", controller.activity.getScreenName() + ".GoSignIn");
      controller.activity.trackEvent(controller.activity.getScreenName() + ".GoSignIn", App.deviceInfo);
   }
}
