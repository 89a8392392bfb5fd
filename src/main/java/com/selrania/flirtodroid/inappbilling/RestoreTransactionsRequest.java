/*
 * Asks the Market service to resend past transactions with a fresh nonce, and forwards the final
 * response to ResponseHandler.
 */
package com.selrania.flirtodroid.inappbilling;

import android.os.Bundle;
import android.os.RemoteException;

public final class RestoreTransactionsRequest extends BillingRequest2 {
    /**
     * Kept from runRequest so that handleException can remove the same nonce when the remote call
     * fails.
     */
    long nonce;
    final BillingService service;

    public RestoreTransactionsRequest(BillingService service) {
        super(service, -1);
        this.service = service;
    }

    protected final long runRequest() throws RemoteException {
        nonce = Security.generateNonce();
        Bundle bundle = createBundle("RESTORE_TRANSACTIONS");
        bundle.putLong("NONCE", nonce);
        Bundle response = BillingService.marketService.a(bundle);
        checkResponse("restoreTransactions", response);
        return response.getLong("REQUEST_ID",
                BillingConstants.defaultRequestId);
    }

    protected final void handleException(RemoteException error) {
        // Base handling runs first, then the nonce sent with the failed call is dropped from
        // Security.
        super.handleException(error);
        Security.removeNonce(nonce);
    }

    protected final void onResult(BillingResponse result) {
        BillingService service = this.service;
        ResponseHandler.dispatchResult(result);
    }
}
