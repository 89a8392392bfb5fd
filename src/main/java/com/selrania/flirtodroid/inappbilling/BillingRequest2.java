package com.selrania.flirtodroid.inappbilling;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

/**
 * A request to the Market billing service. It runs at once while the service is bound; otherwise
 * it waits in BillingService.pendingRequests until onServiceConnected runs it.
 */
public abstract class BillingRequest2 {
    private final BillingService owner;
    private final int startId;

    public BillingRequest2(BillingService service, int startId) {
        this.owner = service;
        this.startId = startId;
    }

    public final int getStartId() {
        return startId;
    }

    /**
     * Runs the request now, or queues it and binds the Market service. False when the service
     * cannot be bound.
     */
    public final boolean submit() {
        if (isReady()) {
            return true;
        }
        if (owner.bindMarketService()) {
            BillingService.pendingRequests.add(this);
            return true;
        }
        return false;
    }

    /**
     * Runs the request if the Market service is bound and records its request id, so the
     * RESPONSE_CODE broadcast finds it. False when it could not run.
     */
    final boolean isReady() {
        if (BillingService.marketService != null) {
            try {
                long requestId = runRequest();
                if (requestId >= 0) {
                    BillingService.requestsById.put(Long.valueOf(requestId), this);
                }
                return true;
            } catch (RemoteException e) {
                handleException(e);
            }
        }
        return false;
    }

    /**
     * Sends the request to the bound service and returns its request id, or -1.
     */
    protected abstract long runRequest() throws RemoteException;

    protected final Bundle createBundle(String method) {
        Bundle bundle = new Bundle();
        bundle.putString("BILLING_REQUEST", method);
        bundle.putInt("API_VERSION", 1);
        bundle.putString("PACKAGE_NAME", owner.getPackageName());
        return bundle;
    }

    protected final void checkResponse(String method, Bundle response) {
        BillingResponse code = BillingResponse.fromOrdinal(response.getInt("RESPONSE_CODE"));
        Log.i("BillingService", "the Market answered " + method + " with " + code);
    }

    /**
     * The service died: it is bound again on the next request.
     */
    protected void handleException(RemoteException e) {
        Log.w("BillingService", "lost the Market's billing service");
        BillingService.marketService = null;
    }

    /**
     * Called with the answer the Market sends later under this request's id.
     */
    protected void onResult(BillingResponse response) {
    }
}
