package com.selrania.flirtodroid.ui.activities;

import com.selrania.flirtodroid.signup.SignupStrategyHolder;

/**
 * Once Facebook has given the user id, the login screen keeps no Facebook sign-in: it takes a
 * fresh client, so a later Facebook sign-in asks Facebook again.
 */
final class PostLoginRunnable implements Runnable {
    final Login login;

    PostLoginRunnable(Login login) {
        this.login = login;
    }

    public final void run() {
        // The client is built from the strategy current when this runs, and it replaces any
        // earlier one.
        this.login.facebook = new com.b.a.b(SignupStrategyHolder.getInstance().getStrategy().getDescription());
    }
}
