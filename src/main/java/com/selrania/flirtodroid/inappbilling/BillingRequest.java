package com.selrania.flirtodroid.inappbilling;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

/**
 * Asks the Market to buy one item; the Market's checkout screen is started through the listener.
 */
public final class BillingRequest extends BillingRequest2 {
    final String itemId;
    final String developerPayload;
    public long requestId = BillingConstants.defaultRequestId;

    public BillingRequest(BillingService service, String itemId, String developerPayload) {
        // Start id -1: a purchase request never stops the service.
        super(service, -1);
        this.itemId = itemId;
        this.developerPayload = developerPayload;
    }

    protected final long runRequest() throws RemoteException {
        Bundle bundle = createBundle("REQUEST_PURCHASE");
        bundle.putString("ITEM_ID", itemId);
        if (developerPayload != null) {
            bundle.putString("DEVELOPER_PAYLOAD", developerPayload);
        }
        Bundle response = BillingService.marketService.a(bundle);
        checkResponse("requestPurchase", response);
        PendingIntent pendingIntent = response.getParcelable("PURCHASE_INTENT");
        // Without a checkout screen the Market's answer is final, so it goes to the listener now.
        if (pendingIntent == null) {
            Log.e("BillingService", "the Market sent no checkout screen for " + itemId);
            onResult(BillingResponse.fromOrdinal(response.getInt("RESPONSE_CODE",
                    BillingResponse.RESULT_ERROR.ordinal())));
            return BillingConstants.defaultRequestId;
        }
        ResponseHandler.sendPendingIntent(pendingIntent, new Intent());
        requestId = response.getLong("REQUEST_ID", BillingConstants.defaultRequestId);
        return requestId;
    }

    protected final void onResult(BillingResponse response) {
        ResponseHandler.dispatchPurchase(this, response);
    }
}
