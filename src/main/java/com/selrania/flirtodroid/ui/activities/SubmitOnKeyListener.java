package com.selrania.flirtodroid.ui.activities;

import android.view.KeyEvent;
import android.view.View;

/**
 * Submits on key code 2 or on an Enter key event; other keys are passed on.
 */
final class SubmitOnKeyListener implements View.OnKeyListener {
    final ForgotPassword forgotPassword;

    SubmitOnKeyListener(ForgotPassword forgotPassword) {
        this.forgotPassword = forgotPassword;
    }

    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // A null event with any code other than 2 returns false.
        if (keyCode != 2 && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
            return false;
        }
        // Returning true marks the key as consumed. Only the press submits: the release that
        // follows it would send the request a second time.
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
            ForgotPassword.submitRequest(forgotPassword);
        }
        return true;
    }
}
