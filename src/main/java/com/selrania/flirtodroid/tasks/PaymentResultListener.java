/*
 * Callbacks from ZongPaymentTask: the fetched purchase items, or a failure with no detail.
 */
package com.selrania.flirtodroid.tasks;

import com.telnerix.android.engine.payment.model.PurchaseItem;

import java.util.ArrayList;

public interface PaymentResultListener {
	void onPaymentsReceived(final ArrayList<PurchaseItem> payments);
	void onPaymentFailed();
}
