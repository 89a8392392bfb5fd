/*
 * Reports an in-app purchase to the server. The state in string form, the order id, timestamp,
 * product id and user token go to updatePaymentStatus, and its Boolean answer returns to the
 * listener with the same PurchaseState.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.inappbilling.PurchaseState;

public final class PaymentStatusTask extends ServerTask {
   /**
    * Fixed log tag; nothing else in this class reads it.
    */
   private final String tag;
   private final PaymentStatusListener listener;
   private PurchaseState purchase;
   private String orderId;
   private long timestamp;
   private String productId;
   private String userToken;

   public PaymentStatusTask(final PaymentStatusListener listener, final PurchaseState state, final String orderId, final long timestamp, final String productId, final String userToken) {
      this.tag = "UpdatePaymentStatusTask";
      this.listener = listener;
      this.purchase = state;
      this.orderId = orderId;
      this.timestamp = timestamp;
      this.productId = productId;
      this.userToken = userToken;
   }

	@Override
	protected final Object runInBackground(final Object... params) {
		// The purchase state must be non-null, since toString is called on it.
		return this.connection.updatePaymentStatus(this.purchase.toString(),
				this.orderId, this.timestamp, this.productId, this.userToken);
	}

   @Override
   protected final void onPostExecute(final Object o) {
      final Boolean b = (Boolean)o;
      // The base post-execute step runs before either callback.
      super.onPostExecute(b);
      if (this.error != null) {
    	  this.listener.onError(this.error);
    	  return;
      }     
      this.listener.onStatusUpdated(b, this.purchase);     
   }
}
