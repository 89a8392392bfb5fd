/*
 * Handles a help tap: closes the drawer, opens the FAQs, then logs a wallet action event after
 * writing Action = GoHelp into the shared device-info map.
 */
package com.selrania.flirtodroid.ui;

import android.view.View;

import com.selrania.flirtodroid.app.App;

final class HelpClickListener implements View.OnClickListener {
    final BaseController owner;

    HelpClickListener(BaseController owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        this.owner.setDrawerOpen(false);
        this.owner.openFaqs();

        App.deviceInfo.put("Action", "GoHelp");
        this.owner.trackEvent("WalletOpened.ActionFromWallet", App.deviceInfo);
    }
}
