/*
 * Handles the negative button of the account reactivation prompt: it closes the dialog and hands
 * control back to the activity through onWalletOpened.
 */
package com.selrania.flirtodroid.ui;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
   final LoginController controller;

   CancelClickListener(LoginController controller) {
      this.controller = controller;
   }

   @Override
   public final void onClick(DialogInterface dialog, int v) {
      dialog.dismiss();
      controller.activity.onWalletOpened();
      
   }
}
