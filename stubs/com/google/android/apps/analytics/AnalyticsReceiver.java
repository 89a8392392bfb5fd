/*
 * Stand-in for Google Analytics for Android v1's install-referrer receiver. It records the
 * campaign referrer in the log and sends nothing.
 */
package com.google.android.apps.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class AnalyticsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("GoogleAnalyticsTracker", "Campaign referrer: " + intent.getStringExtra("referrer"));
    }
}
