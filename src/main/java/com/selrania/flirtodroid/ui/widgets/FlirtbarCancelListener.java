/*
 * Dialog button handler that only cancels the dialog; unlike dismiss, cancel also fires the
 * dialog's cancel listener if one is set.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.content.DialogInterface;

final class FlirtbarCancelListener implements DialogInterface.OnClickListener {
   final Flirtbar flirtbar;

   FlirtbarCancelListener(Flirtbar flirtbar) {
      this.flirtbar = flirtbar;
   }

   @Override
   public final void onClick(DialogInterface dialog, int paramInt) {
      dialog.cancel();
   }
}
