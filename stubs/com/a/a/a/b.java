/*
 * Stand-in for the Android Market in-app billing service's binder stub (IMarketBillingService.Stub),
 * under its obfuscated name (com.a.a.a, which no registry serves). A bound binder that is itself a
 * billing service (a test's own subclass of b) answers the app; any other binder gets the
 * stand-in Market, which answers unpaid: billing works, but every purchase ends with the user not
 * paying (RESULT_USER_CANCELED, and no purchase screen).
 */
package com.a.a.a;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

public abstract class b extends Binder implements a_2 {
    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;

    public static a_2 a(IBinder binder) {
        if (binder instanceof a_2) {
            return (a_2) binder;
        }
        return new Market();
    }

    private static final class Market extends b {
        private static long nextRequestId = 1;

        @Override
        public Bundle a(Bundle request) {
            Bundle response = new Bundle();
            if ("REQUEST_PURCHASE".equals(request.getString("BILLING_REQUEST"))) {
                response.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
            } else {
                response.putInt("RESPONSE_CODE", RESULT_OK);
                response.putLong("REQUEST_ID", nextRequestId++);
            }
            return response;
        }
    }
}
