/*
 * Runs the wallet's top-up action, then hides the loading view on a MapBase host or closes the
 * drawer on a Base host; any other host gets only the top-up step.
 */
package com.selrania.flirtodroid.ui;

import android.view.View;

import com.selrania.flirtodroid.ui.activities.Base;
import com.selrania.flirtodroid.ui.activities.MapBase;

final class WalletTopUpClickListener implements View.OnClickListener {
    final WalletHeader wallet;

    WalletTopUpClickListener(WalletHeader wallet) {
        this.wallet = wallet;
    }

    public final void onClick(View view) {
        this.wallet.openTopUp();

        if (this.wallet.activity instanceof MapBase) {
            ((MapBase)this.wallet.activity).hideLoading();
        }
        else if (this.wallet.activity instanceof Base) {
            ((Base)this.wallet.activity).closeDrawer();
        }
    }
}
