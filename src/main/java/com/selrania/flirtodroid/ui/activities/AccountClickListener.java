/*
 * Click handler that sends any tap on its view to the account screen's sell backstage.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

final class AccountClickListener implements View.OnClickListener {
	final Account account;

	AccountClickListener(Account account) {
		this.account = account;
	}

	@Override
	public final void onClick(View view) {
		account.openSellBackstage();
	}
}
