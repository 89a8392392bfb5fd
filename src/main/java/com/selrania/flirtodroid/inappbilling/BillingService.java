/*
 * Android service that works with the Market billing service. onStart turns incoming intents into
 * request objects, or handles PURCHASE_STATE_CHANGED and RESPONSE_CODE results, and the public
 * methods start checks, purchases and restores. pendingRequests and requestsById are static, so
 * all instances share one queue and one id-to-request map. When the Market connection comes up,
 * onServiceConnected drains ready requests in order and, once the queue is empty, stops the
 * service using the highest startId it saw.
 */
package com.selrania.flirtodroid.inappbilling;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class BillingService extends Service implements ServiceConnection {
    /**
     * Set in onServiceConnected and cleared on disconnect, so it is null before the first
     * connection. Request classes pass their bundles to its a method.
     */
    static com.a.a.a.a_2 marketService;
    static LinkedList pendingRequests = new LinkedList();
    static HashMap requestsById = new HashMap();

    /**
     * Sets the given context as the base that this service's Context calls, such as bindService,
     * delegate to. ContextWrapper throws if a base is already set.
     */
    public final void setContext(Context context) {
        attachBaseContext(context);
    }

    /**
     * Returning null means no client can bind, so work arrives only through onStart intents and
     * direct calls.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onStart(Intent intent, int startId) {
        if (intent == null)
            return;

        String action = intent.getAction();
        Log.i("BillingService", "handleCommand() action: " + action);
        if ("com.selrania.flirtodroid.inappbilling.CONFIRM_NOTIFICATION".equals(action)) {
            String[] arr = intent.getStringArrayExtra("notification_id");
            confirmNotifications(startId, arr);
        } else if ("com.selrania.flirtodroid.inappbilling.GET_PURCHASE_INFORMATION".equals(action)) {
            String notifyId = intent.getStringExtra("notification_id");
            String[] arr = new String[1];
            arr[0] = notifyId;
            new GetPurchaseInfoRequest(this, startId, arr).submit();
        } else if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) {
            String signedData = intent.getStringExtra("inapp_signed_data");
            String signature = intent.getStringExtra("inapp_signature");
            handlePurchaseState(startId, signedData, signature);
        } else if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) {
            // A missing request_id reads as -1, and a missing response_code reads as
            // RESULT_ERROR's ordinal, which fromOrdinal maps back to RESULT_ERROR.
            long requestId = intent.getLongExtra("request_id", -1L);
            int responseCode = intent.getIntExtra("response_code",
                    BillingResponse.RESULT_ERROR.ordinal());
            BillingResponse response = BillingResponse.fromOrdinal(responseCode);
            BillingRequest2 request =
                    (BillingRequest2) requestsById.get(Long.valueOf(requestId));
            if (request != null) {
                Log.d("BillingService",
                        new StringBuilder(
                                String.valueOf(request.getClass().getSimpleName()))
                        .append(": ").append(response).toString());
                request.onResult(response);
            }
            // The id is removed whether or not a request was found, so a second response for the
            // same id finds nothing.
            requestsById.remove(Long.valueOf(requestId));
        }
    }

    final boolean bindMarketService() {
        boolean success = true;
        try {
            Log.i("BillingService", "binding to Market billing service");
            Intent intent = new Intent("com.android.vending.billing.MarketBillingService.BIND");
            // Newer platforms refuse implicit service intents, so the Market's package is named.
            intent.setPackage("com.android.vending");
            // Flag 1 is Context.BIND_AUTO_CREATE. A false return means the Market service could
            // not be bound.
            success = bindService(intent, this, 1);
            if (!success)
                Log.e("BillingService", "Could not bind to service.");
        } catch (SecurityException e) {
            success = false;
            Log.e("BillingService", "Security exception: " + e);
        }
        return success;
    }

    public final boolean checkBillingSupported() {
        CheckBillingRequest request = new CheckBillingRequest(this);
        return request.submit();
    }

    public final boolean requestPurchase(String itemId, String developerPayload) {
        BillingRequest request = new BillingRequest(this, itemId, developerPayload);
        return request.submit();
    }

    public final boolean restoreTransactions() {
        RestoreTransactionsRequest request = new RestoreTransactionsRequest(this);
        return request.submit();
    }

    private boolean confirmNotifications(int startId, String[] notifyIds) {
        ConfirmNotificationsRequest request =
                new ConfirmNotificationsRequest(this, startId, notifyIds);
        return request.submit();
    }

    private void handlePurchaseState(int startId, String signedData, String signature) {
        // A null list means verification failed, and then nothing is dispatched or confirmed.
        ArrayList purchases = Security.verifyPurchase(signedData, signature);
        if (purchases == null)
            return;

        ArrayList notifyList = new ArrayList();
        Iterator it = purchases.iterator();
        while (it.hasNext()) {
            PurchaseInfo info = (PurchaseInfo) it.next();
            // Purchases without a notification id are still dispatched but not confirmed.
            if (info.notificationId != null) {
                notifyList.add(info.notificationId);
            }
            ResponseHandler.startPurchaseTask(this, info.state,
                    info.orderId, info.productId, info.purchaseTime,
                    info.developerPayload, signedData, signature);
        }

        if (!notifyList.isEmpty()) {
            String[] notifyIds =
                    (String[]) notifyList.toArray(new String[notifyList.size()]);
            confirmNotifications(startId, notifyIds);
        }
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.d("BillingService", "Billing service connected");
        marketService = com.a.a.a.b.a(service);
        int lastId = -1;
        // run queued requests until one cannot run, then rebind
        while (true) {
            // Example: queued ready requests with startIds 3, -1 and 5 are removed in order,
            // lastId ends at 5, and stopSelf(5) runs. A startId of -1 never raises lastId, and an
            // empty queue stops nothing.
            BillingRequest2 request = (BillingRequest2) pendingRequests.peek();
            if (request == null) {
                if (lastId >= 0) {
                    Log.i("BillingService", "stopping service, startId: " + lastId);
                    stopSelf(lastId);
                }
                return;
            }
            // A request whose isReady() returns false stays at the head of the queue, so it is the
            // first one tried after rebinding.
            if (!request.isReady()) {
                break;
            }
            pendingRequests.remove();
            if (lastId < request.getStartId()) {
                lastId = request.getStartId();
            }
        }
        bindMarketService();
    }

    public void onServiceDisconnected(ComponentName name) {
        Log.w("BillingService", "Billing service disconnected");
        marketService = null;
    }

    public final void unbind() {
        try {
            // unbindService throws IllegalArgumentException when this connection is not bound, and
            // ignoring it lets unbind be called at any time.
            unbindService(this);
        } catch (IllegalArgumentException ignored) { }
    }
}
