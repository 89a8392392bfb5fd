package com.selrania.flirtodroid.ui.activities;

/**
 * Shows the login dialog through the controller.
 */
final class LoginDialogRunnable implements Runnable {
    final Login login;

    LoginDialogRunnable(Login login) {
        this.login = login;
    }

    public final void run() {
        this.login.loginController.showLoginDialog();
    }
}
