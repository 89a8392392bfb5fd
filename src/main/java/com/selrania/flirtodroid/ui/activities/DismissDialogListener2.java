/*
 * Dialog button handler for the forgot-password screen: it closes the dialog and then makes the
 * flirtname field editable again.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final ForgotPassword forgotPassword;

    DismissDialogListener2(ForgotPassword forgotPassword) {
        this.forgotPassword = forgotPassword;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.forgotPassword.flirtnameField.setEnabled(true);
    }
}
