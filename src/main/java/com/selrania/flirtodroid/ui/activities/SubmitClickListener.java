/*
 * Sends the forgot-password request on tap through ForgotPassword's static submitRequest, the same
 * call the key listener makes.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    final ForgotPassword forgotPassword;

    SubmitClickListener(ForgotPassword forgotPassword) {
        this.forgotPassword = forgotPassword;
    }

    public final void onClick(View view) {
        ForgotPassword.submitRequest(forgotPassword);
    }
}
