/*
 * Positive button handler of a confirmation dialog: it starts an alert action for the profile the
 * Flirtbar shows, then dismisses the dialog.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.content.DialogInterface;

import com.selrania.flirtodroid.model.RelationFlag;
import com.selrania.flirtodroid.tasks.UserActionTask;

final class FlirtbarAlertConfirmListener implements DialogInterface.OnClickListener {
   final Flirtbar flirtbar;

   FlirtbarAlertConfirmListener(Flirtbar flirtbar) {
      this.flirtbar = flirtbar;
   }

   @Override
   public final void onClick(DialogInterface dialog, int paramInt) {
      // The task is stored in actionCallback before it runs, and the forced flag is always true
      // here.
      this.flirtbar.actionCallback = new UserActionTask(this.flirtbar, Long.valueOf(this.flirtbar.profile.getId()), RelationFlag.Alert, true);
      this.flirtbar.actionCallback.execute(new Void[0]);
      dialog.dismiss();
   }
}
