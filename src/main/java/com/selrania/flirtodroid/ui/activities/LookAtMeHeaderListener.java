/*
 * Opens the LookAtMe bid page on tap, as LookAtMeButtonListener does for its view.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

final class LookAtMeHeaderListener implements View.OnClickListener {
    final LookAtMe lookAtMe;

    LookAtMeHeaderListener(LookAtMe lookAtMe) {
        this.lookAtMe = lookAtMe;
    }

    public final void onClick(View v) {
        lookAtMe.openBidPage();
    }
}
