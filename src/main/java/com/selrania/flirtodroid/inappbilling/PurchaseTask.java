package com.selrania.flirtodroid.inappbilling;

import android.content.Context;

/**
 * Records a purchase through BillingHelper on a worker thread, then reports the outcome to the
 * current listener.
 */
final class PurchaseTask implements Runnable {
    private final Context context;
    private final String itemType;
    private final String sku;
    private final PurchaseState session;
    private final long requestId;
    private final String developerPayload;
    private final String signature;
    private final String purchaseToken;

    PurchaseTask(
            Context pContext,
            String pitemType,
            String pSKU,
            PurchaseState pSession,
            long pRequestID,
            String pDevPlay,
            String data,
            String sig) {

            context = pContext;
            itemType = pitemType;
            sku = pSKU;
            session = pSession;
            requestId = pRequestID;
            developerPayload = pDevPlay;
            // The purchase token is the signed purchase data; sig is the Market's signature of it.
            signature = sig;
            purchaseToken = data;
    }

    // The runnable implementation of the PurchaseTask.
    @Override
    public final void run() {
        BillingHelper helper = new BillingHelper(context);
        int responseCode = helper.updatePurchase(
                itemType,
                sku,
                session,
                requestId,
                developerPayload);
        // The helper is closed before notifying, so the listener never sees an open helper.
        helper.close();

        // Holds the same lock as setListener and removeListener, so the listener cannot be swapped
        // or cleared between the null check and the call.
        synchronized (ResponseHandler.class) {
            if (ResponseHandler.listener != null) {
                // Finish the purchase
                ResponseHandler.listener.postPurchaseState(session,
                        itemType,
                        responseCode, 
                        requestId,
                        sku,
                        purchaseToken,
                        developerPayload,
                        signature);
            }
        }
    }
}
