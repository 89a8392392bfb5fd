package com.selrania.flirtodroid.inappbilling;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Asks the Market for the purchases behind the given notification ids; they arrive in a
 * PURCHASE_STATE_CHANGED broadcast signed with this request's nonce.
 */
final class GetPurchaseInfoRequest extends BillingRequest2 {
    long nonce;
    final String[] notificationIds;

    GetPurchaseInfoRequest(BillingService service, int startId, String[] notifyIds) {
        super(service, startId);
        notificationIds = notifyIds;
    }

    protected final long runRequest() throws RemoteException {
        nonce = Security.generateNonce();
        Bundle bundle = createBundle("GET_PURCHASE_INFORMATION");
        bundle.putLong("NONCE", nonce);
        bundle.putStringArray("NOTIFY_IDS", notificationIds);
        Bundle response = BillingService.marketService.a(bundle);
        checkResponse("getPurchaseInformation", response);
        return response.getLong("REQUEST_ID", BillingConstants.defaultRequestId);
    }

    protected final void handleException(RemoteException error) {
        super.handleException(error);
        Security.removeNonce(nonce);
    }
}
