/*
 * On tap, records a GoViewOffers action in the shared device-info map and sends a tracking event,
 * then lets the current signup strategy open the earn screen.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.flirtodroid.signup.SignupStrategyHolder;
import com.selrania.flirtodroid.app.App;

final class AccountViewOffersListener implements View.OnClickListener {
    final Account account;

    AccountViewOffersListener(Account account) {
        this.account = account;
    }

    public final void onClick(View view) {
        // The Action entry in the shared map is overwritten on every tap, so the event carries
        // this tap's action.
        App.deviceInfo.put("Action", account.getScreenName() + ".GoViewOffers");
        account.trackEvent(account.getScreenName() + ".Earn.GoViewOffers", App.deviceInfo);
        SignupStrategyHolder.getInstance().getStrategy().openEarnScreen(account);
    }
}
