/*
 * Opens the LookAtMe bid page on tap; LookAtMeHeaderListener does the same for its own view.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

final class LookAtMeButtonListener implements View.OnClickListener {
    final LookAtMe lookAtMe;

    LookAtMeButtonListener(LookAtMe lookAtMe) {
        this.lookAtMe = lookAtMe;
    }

    public final void onClick(View v) {
        lookAtMe.openBidPage();
    }
}
