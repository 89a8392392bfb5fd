/*
 * Callbacks from InitializePaymentTask: the transaction token with the chosen provider, or the
 * error.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.model.PaymentProvider;

public interface InitializePaymentListener {
	void onPaymentInitialized(Integer token, PaymentProvider paymentType);
	void onPaymentError(Exception error);
}
