/*
 * Handles the positive button of the reactivation prompt: it closes the dialog and asks
 * LoginController to start reactivation.
 */
package com.selrania.flirtodroid.ui;

import android.content.DialogInterface;

final class ReactivateClickListener implements DialogInterface.OnClickListener {
   final LoginController controller;

   ReactivateClickListener(LoginController controller) {
     this.controller = controller;
   }

   @Override
   public final void onClick(DialogInterface dialog, int v) {
      dialog.dismiss();
      controller.startReactivation();
   }
}
