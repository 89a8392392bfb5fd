/*
 * Receives the outcome of the Facebook sign-in passed to it by FacebookSignInClickListener. Each
 * error or cancel path logs and hides the progress indicator, while the Bundle callback shows
 * progress and hands the profile fetch to a background thread.
 */
package com.selrania.flirtodroid.ui.activities;

import android.os.Bundle;
import android.util.Log;

final class FacebookLoginListener implements com.b.a.d {
    final Login login;

    private FacebookLoginListener(Login login) {
        this.login = login;
    }

    /* synthetic */ FacebookLoginListener(Login login, byte b) {
        this(login);
    }

    public final void a(com.b.a.a_2 error) {
        Log.d("Login", "OnError");
        this.login.setProgressVisible(false);
    }

    public final void a(com.b.a.e error) {
        Log.d("Login", "OnFacebookError");
        this.login.setProgressVisible(false);
    }

    public final void a(Bundle values) {
        this.login.setProgressVisible(true);
        Log.d("Login", "OnComplete");
        // FacebookProfileFetcher does blocking I/O, so it runs on a new thread rather than on this
        // callback's thread.
        new Thread(new FacebookProfileFetcher(this)).start();
    }

    public final void onCancel() {
        Log.d("Login", "OnCancel");
        this.login.setProgressVisible(false);
    }
}
