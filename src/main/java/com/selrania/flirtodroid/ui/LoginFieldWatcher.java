/*
 * Keeps the login button enabled only while both the name field and the password field hold text,
 * checking both after every edit to either field. It reads the views straight from
 * LoginController.
 */
package com.selrania.flirtodroid.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginFieldWatcher implements TextWatcher {
   final LoginController controller;
   
   private LoginFieldWatcher(LoginController controller) {
      this.controller = controller;
   }
   
   /**
    * The byte argument is ignored; this constructor only passes the controller to the private one.
    */
   LoginFieldWatcher(LoginController controller, byte b) {
      this(controller);
   }

   @Override
   public final void beforeTextChanged(CharSequence s, int start, int count,
         int after) {
   }

   @Override
   public final void onTextChanged(CharSequence s, int start, int before,
         int count) {
   }

   @Override
   public final void afterTextChanged(Editable s) {
      // Checks raw length without trimming, so a field holding only spaces counts as filled;
      // LoginClickListener trims both values later.
      if (controller.nameField.getText().toString()
            .length() == 0
            || controller.passwordField.getText().toString()
                  .length() == 0)
         controller.loginButton.setEnabled(false);
      else
         controller.loginButton.setEnabled(true);
   }
}
