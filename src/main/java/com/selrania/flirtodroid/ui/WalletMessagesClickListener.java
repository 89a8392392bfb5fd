/*
 * Opens the message box from the wallet's messages button, then tidies the host: a MapBase host
 * hides its loading view and a Base host closes its drawer.
 */
package com.selrania.flirtodroid.ui;

import android.view.View;

import com.selrania.flirtodroid.ui.activities.Base;
import com.selrania.flirtodroid.ui.activities.MapBase;

final class WalletMessagesClickListener implements View.OnClickListener {
    final WalletHeader wallet;

    WalletMessagesClickListener(WalletHeader wallet) {
        this.wallet = wallet;
    }

    public final void onClick(View view) {
        this.wallet.startFlirtboxActivity();

        if (this.wallet.activity instanceof MapBase) {
            ((MapBase)this.wallet.activity).hideLoading();
        }
        else if (this.wallet.activity instanceof Base) {
            ((Base)this.wallet.activity).closeDrawer();
        }
    }
}
