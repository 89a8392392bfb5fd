/*
 * Starts a login with the username and password held in SessionStore, which are read when this
 * runs, not when it is constructed.
 */
package com.selrania.flirtodroid.ui.activities;

import com.selrania.flirtodroid.network.SessionStore;

final class CredentialLoginRunnable implements Runnable {
    final Login login;

    CredentialLoginRunnable(Login login) {
        this.login = login;
    }

    public final void run() {
        this.login.loginController.startLogin(SessionStore.username, SessionStore.password);
    }
}
