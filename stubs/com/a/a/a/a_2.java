/*
 * Stand-in for the Android Market in-app billing service interface (IMarketBillingService),
 * under its obfuscated name (com.a.a.a, which no registry serves).
 */
package com.a.a.a;

import android.os.Bundle;
import android.os.RemoteException;

public interface a_2 {

    /**
     * Sends one billing request; the answer holds at least RESPONSE_CODE.
     */
    Bundle a(Bundle request) throws RemoteException;
}
