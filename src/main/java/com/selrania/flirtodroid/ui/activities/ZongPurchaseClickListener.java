package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.PaymentProvider;
import com.selrania.flirtodroid.tasks.InitializePaymentTask;

/**
 * Starts a Zong payment for one offer. The clicked button's id is the offer's index in the
 * account's transaction items, which onPaymentInitialized reads through selectedIndex.
 */
final class ZongPurchaseClickListener implements View.OnClickListener {

	ZongPurchaseClickListener(Account account, String productId, long price, PaymentProvider transaction) {
		this.account = account;
		this.productId = productId;
		this.price = price;
		this.transaction = transaction;
	}

	@Override
	public final void onClick(View view) {
		// The view id doubles as the index, so the buttons' ids must match the positions of their
		// offers in the transaction items.
		this.account.selectedIndex = view.getId();
		// Action is set right before trackEvent because deviceInfo is shared.
		App.deviceInfo.put("Action", "InAppPurchase.Selrania.CreateTransactionStarted");
		this.account.trackEvent("InAppPurchase.Selrania.CreateTransactionStarted", App.deviceInfo);
		// Progress stays on until the account hears back from InitializePaymentTask.
		this.account.setProgressVisible(true);
		new InitializePaymentTask(this.account, this.productId, this.price, this.transaction).execute();
	}

	final Account account;
	private final String productId;
	private final long price;
	private final PaymentProvider transaction;
}
