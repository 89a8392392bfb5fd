/*
 * Starts an in-app purchase on click: stores the transaction id on the account screen, records a
 * tracking event, shows progress and runs an InitializePaymentTask with the product, price and
 * provider.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.PaymentProvider;
import com.selrania.flirtodroid.tasks.InitializePaymentTask;

final class CreateTransactionClickListener implements View.OnClickListener {

	CreateTransactionClickListener(Account account, String transactionId, String productId, long price, PaymentProvider transaction) {
		this.account = account;
		this.transactionId = transactionId;
		this.productId = productId;
		this.price = price;
		this.transaction = transaction;
	}

	@Override
	public final void onClick(View view) {
		// The value passed as transactionId is what lands in googleProductId, while productId goes
		// to the task instead.
		this.account.googleProductId = this.transactionId;
		App.deviceInfo.put("Action", "InAppPurchase.Selrania.CreateTransactionStarted");
		this.account.trackEvent("InAppPurchase.Selrania.CreateTransactionStarted", App.deviceInfo);
		this.account.setProgressVisible(true);
		InitializePaymentTask task = new InitializePaymentTask(this.account, this.productId, this.price, this.transaction);
		task.execute();
	}

	final Account account;
	private final String transactionId;
	private final String productId;
	private final long price;
	private final PaymentProvider transaction;
}
