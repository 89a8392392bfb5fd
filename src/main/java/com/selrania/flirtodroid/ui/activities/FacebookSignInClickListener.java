/*
 * Starts Facebook sign-in after logging a tracking event if the device is online; when offline it
 * shows the network error message instead.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.flirtodroid.app.App;
import com.selrania.resources.ResourceIds;

final class FacebookSignInClickListener implements View.OnClickListener {
    final Login login;

    FacebookSignInClickListener(Login login) {
        this.login = login;
    }

    public final void onClick(View v) {
        if (App.isOnline(login)) {
            App.deviceInfo.put("Action", login.getScreenName() + ".GoFacebookSignIn");
            login.trackEvent(login.getScreenName() + ".GoFacebookSignIn", App.deviceInfo);
            // The requested names email and user_birthday match the email and birthday fields that
            // FacebookProfileFetcher reads later.
            login.facebook.a(login, new String[]{"email", "user_birthday"}, new FacebookLoginListener(login, (byte) 0));
        } else {
            login.showErrorMessage(ResourceIds.error_network_message);
        }
    }
}
