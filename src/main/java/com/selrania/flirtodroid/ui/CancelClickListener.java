package com.selrania.flirtodroid.ui;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
   final LoginController controller;

   CancelClickListener(LoginController controller) {
      this.controller = controller;
   }

   @Override
   public final void onClick(DialogInterface dialog, int v) {
      // Declining reactivation only closes the dialog; the account stays deactivated.
      dialog.dismiss();
      
   }
}
