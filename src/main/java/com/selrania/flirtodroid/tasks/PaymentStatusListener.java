/*
 * Receives the update answer together with its purchase state, or the error.
 */
package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.inappbilling.PurchaseState;

public interface PaymentStatusListener {
   void onStatusUpdated(final Boolean b, final PurchaseState state);

   void onError(final Exception error);
}
