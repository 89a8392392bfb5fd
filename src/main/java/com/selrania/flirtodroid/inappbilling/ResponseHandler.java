/*
 * Routes billing events to a single registered BillingObserver held in a static field, and runs
 * purchase updates off the calling thread. Each dispatch method drops the event when no observer
 * is set (sendPendingIntent only logs it). startPurchaseTask starts a new thread whose
 * PurchaseTask records the purchase through BillingHelper and then notifies the listener under the
 * class lock.
 */
package com.selrania.flirtodroid.inappbilling;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ResponseHandler{
    /**
     * Shared by every static method here and by PurchaseTask; setListener and removeListener
     * change it under the class lock.
     */
    static BillingObserver listener = null;

    public synchronized static void setListener(BillingObserver pListener){
        listener = pListener;
    }

    public synchronized static void removeListener() {
        listener = null;
    }

    /**
     * Reads the listener without holding the class lock, so a concurrent removeListener can race
     * with this check.
     */
    public static void notifyBooleanResult(boolean pResult) {
        if(listener != null){
            listener.onBillingSupported(pResult);
        }
    }

    // Method can be used to send Pending intents
    public static void sendPendingIntent(PendingIntent pPendingIntent, Intent pIntent) {
        if(listener == null) {
            Log.d("ResponseHandler", "UI is not running");
        }
        else{
            listener.startIntent(pPendingIntent, pIntent);
        }
    }

	/**
	 * The argument order differs from PurchaseTask's: nonce fills its sku slot and state fills its
	 * session slot.
	 */
	public static void startPurchaseTask(
            Context context,
            PurchaseState state,
            String nonce,
            String pItemType,
            long pRequestID,
            String pDevPayload,
            String data,
            String sig) {
        // Creating the runnable containing the PurchaseTask
        Runnable runnable = new PurchaseTask(
                context,
                pItemType,
                nonce,
                state,
                pRequestID,
                pDevPayload,
                data,
                sig);
        // Run the purchase Runnable
        Thread purchase = new Thread(runnable);
        // Each call starts its own thread, so concurrent purchases run in parallel.
        purchase.start();
    }

    public static void dispatchPurchase(BillingRequest pRequest, BillingResponse pResponse) {
        if(listener != null) {
            listener.onPurchaseRequestResult(pRequest, pResponse);
        }
    }

    public static void dispatchResult(BillingResponse pResponse) {
        if(listener != null) {
            listener.onRestoreTransactionsResult(pResponse);
        }
    }
}
