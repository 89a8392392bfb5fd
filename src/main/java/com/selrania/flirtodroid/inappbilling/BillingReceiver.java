package com.selrania.flirtodroid.inappbilling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Hands the Market's billing broadcasts to BillingService: a purchase notification becomes a
 * request for its purchase information; purchase states and response codes pass with their
 * extras.
 */
public class BillingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Intent service = new Intent(context, BillingService.class);
        if ("com.android.vending.billing.IN_APP_NOTIFY".equals(action)) {
            service.setAction("com.selrania.flirtodroid.inappbilling.GET_PURCHASE_INFORMATION");
            service.putExtra("notification_id", intent.getStringExtra("notification_id"));
        } else if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)
                || "com.android.vending.billing.RESPONSE_CODE".equals(action)) {
            service.setAction(action);
            service.putExtras(intent);
        } else {
            Log.w("BillingReceiver", "unexpected action: " + action);
            return;
        }
        context.startService(service);
    }
}
