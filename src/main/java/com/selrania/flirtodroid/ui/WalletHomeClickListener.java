/*
 * Closes the drawer, goes home, then records an analytics event with Action set to GoHome.
 */
package com.selrania.flirtodroid.ui;

import android.view.View;

import com.selrania.flirtodroid.app.App;

final class WalletHomeClickListener implements android.view.View.OnClickListener {
    final BaseController owner;

    @Override
    public final void onClick(View view)
    {
        owner.setDrawerOpen(false);
        owner.goHome();
        // Writes into the shared App.deviceInfo map, so this Action value stays there for later
        // events that reuse the map.
        App.deviceInfo.put("Action", "GoHome");
        owner.trackEvent("WalletOpened.ActionFromWallet", App.deviceInfo);
    }

    WalletHomeClickListener(BaseController basecontroller)
    {
        owner = basecontroller;
    }
}
