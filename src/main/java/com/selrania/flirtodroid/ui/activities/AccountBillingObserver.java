/*
 * Receives in-app billing callbacks for the Account screen and turns them into account changes.
 * When billing is reported as supported, it asks Account to restore earlier transactions if
 * needed. A successful restore then sets the db_initialized preference. Each purchased, canceled
 * or refunded state change starts a PaymentStatusTask carrying the order details, and purchased
 * items are also added to the account's purchase keys. Purchase request results are only logged.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.selrania.flirtodroid.inappbilling.BillingObserver;
import com.selrania.flirtodroid.inappbilling.BillingRequest;
import com.selrania.flirtodroid.inappbilling.BillingResponse;
import com.selrania.flirtodroid.inappbilling.PurchaseState;
import com.selrania.flirtodroid.tasks.PaymentStatusTask;

final class AccountBillingObserver extends BillingObserver {

	final Account account;
	
	public AccountBillingObserver(Account account,
			Handler handler) {
		super(account, handler);
		
		this.account = account;
	}
	
	@Override
	public void onBillingSupported(boolean supported) {
		Log.i("Account", "supported: " + supported);
		// Restoring is attempted only when billing is available; an unsupported device gets a log
		// line and nothing else.
		if (supported) {
			Account.restoreTransactionsIfNeeded(account);
		}
	}

	@Override
	public void onPurchaseStateChanged(PurchaseState purchaseState,
			String itemId, String purchaseTime, String orderId, String productId, String purchaseToken) {
		Log.i("Account", "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);
		
		// Any other purchase state is logged above but starts no task.
		if (purchaseState == PurchaseState.PURCHASED || purchaseState == PurchaseState.CANCELED || purchaseState == PurchaseState.REFUNDED) {
			if (purchaseState == PurchaseState.PURCHASED) {
				// Only a completed purchase adds the item id; cancellations and refunds still
				// report their status but leave purchaseKeys unchanged.
				account.purchaseKeys.add(itemId);
			}
			
			// purchaseTime must be a decimal number; a non-numeric or null value makes
			// Long.parseLong throw before the task starts.
			new PaymentStatusTask(account, purchaseState, orderId, Long.parseLong(purchaseTime), productId, purchaseToken).execute();
			
			Log.i("Account", "onPurchaseStateChange() orderId: " + orderId);
		}
	}

	@Override
    public void onPurchaseRequestResult(BillingRequest r, BillingResponse response) {
		Log.d("Account", r.requestId + ": " + response);
		// All three branches only log, so a failed or canceled request changes no state here.
		if (response == BillingResponse.RESULT_OK) {
			Log.i("Account", "purchase was successfully sent to google server");
		} else if (response == BillingResponse.RESULT_USER_CANCELED) {
			Log.i("Account", "user canceled purchase");
		} else {
			Log.i("Account", "purchase failed");
		}
	}

	@Override
    public void onRestoreTransactionsResult(BillingResponse response) {
		if (response == BillingResponse.RESULT_OK) {
			Log.d("Account", "completed RestoreTransactions request");
			// The purchase database now holds the restored purchases, so later visits need not
			// restore them again (Account.restoreTransactionsIfNeeded reads this flag).
			account.getPreferences(Context.MODE_PRIVATE).edit().putBoolean("db_initialized", true).commit();
		} else {
			Log.d("Account", "RestoreTransactions error: " + response);
		}
	}

}
