package com.selrania.flirtodroid.ui.activities;

/**
 * Shows the last login error through the controller, once the splash has closed.
 */
final class LoginDialogRunnable implements Runnable {
    final Login login;

    LoginDialogRunnable(Login login) {
        this.login = login;
    }

    public final void run() {
        this.login.loginController.showLastError();
    }
}
