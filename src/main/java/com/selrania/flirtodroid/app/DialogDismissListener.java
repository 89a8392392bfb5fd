/*
 * OK-button handler for showMessage's alert dialogs. It dismisses the dialog and, when built with
 * finishOnDismiss true, finishes the context, which it casts to Activity; showMessage only creates
 * it after that cast has already succeeded.
 */
package com.selrania.flirtodroid.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener
{
    private final boolean finishOnDismiss;
    private final Context context;
    
    DialogDismissListener(final boolean finishOnDismiss, final Context context) {
        this.finishOnDismiss = finishOnDismiss;
        this.context = context;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
        if (this.finishOnDismiss) {
            ((Activity)this.context).finish();
        }
    }
}
