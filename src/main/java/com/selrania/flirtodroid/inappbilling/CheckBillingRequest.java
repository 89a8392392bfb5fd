/*
 * Asks the Market service whether billing is supported and reports the answer as a boolean to
 * ResponseHandler. StartId -1 keeps it out of the stopSelf choice.
 */
package com.selrania.flirtodroid.inappbilling;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

final class CheckBillingRequest extends BillingRequest2 {
    final BillingService service;

    public CheckBillingRequest(BillingService service) {
        super(service, -1);
        this.service = service;
    }

    protected final long runRequest() throws RemoteException {
        Bundle bundle = createBundle("CHECK_BILLING_SUPPORTED");
        Bundle response = BillingService.marketService.a(bundle);
        int result = response.getInt("RESPONSE_CODE");
        Log.i("BillingService", "CheckBillingSupported response code: " +
                BillingResponse.fromOrdinal(result));

        // Only RESULT_OK, ordinal 0, counts as supported, and every other code reports false.
        boolean success = result == BillingResponse.RESULT_OK.ordinal();
        ResponseHandler.notifyBooleanResult(success);
        return BillingConstants.defaultRequestId;
    }
}
