/*
 * Sends the forgot-password help email on tap, then records the SendHelpEmail action and its
 * tracking event.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.flirtodroid.app.App;

final class SendHelpEmailListener implements View.OnClickListener {
    final ForgotPassword forgotPassword;

    SendHelpEmailListener(ForgotPassword forgotPassword) {
        this.forgotPassword = forgotPassword;
    }

    public final void onClick(View view) {
        // The event is tracked after the send, so it is only logged if sendHelpEmail returns
        // without throwing.
        this.forgotPassword.sendHelpEmail();
        App.deviceInfo.put("Action", forgotPassword.getScreenName() + ".SendHelpEmail");
        this.forgotPassword.trackEvent(forgotPassword.getScreenName() + ".SendHelpEmail", App.deviceInfo);
    }
}
