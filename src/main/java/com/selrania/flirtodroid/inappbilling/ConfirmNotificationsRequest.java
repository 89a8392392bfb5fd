/*
 * Sends the given notification ids to the Market service as CONFIRM_NOTIFICATIONS and returns the
 * REQUEST_ID from its reply, or -1 when the reply has none.
 */
package com.selrania.flirtodroid.inappbilling;

import android.os.Bundle;
import android.os.RemoteException;

final class ConfirmNotificationsRequest extends BillingRequest2 {
    final BillingService service;
    final String[] notificationIds;

    public ConfirmNotificationsRequest(BillingService service, int startId, String[] notifyIds) {
        // Keeps the onStart startId, which onServiceConnected uses when choosing the stopSelf id.
        super(service, startId);
        this.service = service;
        notificationIds = notifyIds;
    }

    protected final long runRequest() throws RemoteException {
        Bundle bundle = createBundle("CONFIRM_NOTIFICATIONS");
        bundle.putStringArray("NOTIFY_IDS", notificationIds);
        Bundle response = BillingService.marketService.a(bundle);
        checkResponse("confirmNotifications", response);
        return response.getLong("REQUEST_ID",
                BillingConstants.defaultRequestId);
    }
}
