/*
 * Starts a payment transaction for a session key and payment option in the background, then
 * delivers the server's integer token together with the provider given at construction. The
 * provider is never sent to the server; it is only echoed to the listener alongside the token.
 */
package com.selrania.flirtodroid.tasks;

import android.util.Log;

import com.selrania.flirtodroid.model.PaymentProvider;

public final class InitializePaymentTask extends ServerTask {
	private final InitializePaymentListener listener;
	private long paymentId;
	private PaymentProvider paymentType;
	private String sessionKey;
	private final String tag = "IntializePaymentTask";

	@Override
	protected final Object runInBackground(final Object[] params) {
		Log.d(this.tag, "Payment ID: " + this.paymentId);
		return this.connection.initializePaymentTransaction(this.sessionKey, this.paymentId);
	}

	@Override
	protected final void onPostExecute(final Object result) {
		// The cast accepts null, which is what doInBackground returns when the call threw; the
		// error branch below handles that case.
		final Integer token = (Integer) result;

		super.onPostExecute(token);

		if (this.error != null) {
			this.listener.onPaymentError(this.error);
		} else {
			this.listener.onPaymentInitialized(token, this.paymentType);
		}
	}

	public InitializePaymentTask(InitializePaymentListener listener, String flirtoSessionKey, long paymentOptionId, PaymentProvider paymentProvider) {
		this.listener = listener;
		this.sessionKey = flirtoSessionKey;
		this.paymentId = paymentOptionId;
		this.paymentType = paymentProvider;
	}
}
