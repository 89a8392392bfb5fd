/*
 * Runnable that carries one purchase update to a BillingObserver on the thread of the handler it
 * is posted to.
 */
package com.selrania.flirtodroid.inappbilling;

final class PurchaseStateNotifier implements Runnable {
	private final String signedData;
	private final int responseCode;
	private final long requestId;
	private final PurchaseState state;
	private final String productId;
	private final String orderId;
	private final String purchaseToken;
	private final String developerPayload;

	final BillingObserver observer;

	PurchaseStateNotifier(BillingObserver observer, PurchaseState state,
			String signedData, int responseCode, long requestId, String productId, 
			String orderId, String purchaseToken, String developerPayload) {
		this.observer = observer;
		this.state = state;
		this.signedData = signedData;
		this.responseCode = responseCode;
		this.requestId = requestId;
		this.productId = productId;
		this.orderId = orderId;
		this.purchaseToken= purchaseToken;
		this.developerPayload = developerPayload;
	}

	public final void run() {
		// Passes productId as both itemId and productId, and passes the requestId value as the
		// purchase time string. Because postPurchaseState fills requestId with the purchase time,
		// 42 arrives as "42".
		this.observer.onPurchaseStateChanged(this.state, productId, String.valueOf(requestId), orderId, productId, signedData);
	}
}
