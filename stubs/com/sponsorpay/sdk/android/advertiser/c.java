/*
 * Stand-in for the SponsorPay advertiser SDK's start-up call, under its obfuscated name
 * (com.sponsorpay.sdk.android.advertiser, which no registry serves). It records the call and
 * sends nothing.
 */
package com.sponsorpay.sdk.android.advertiser;

import android.content.Context;
import android.util.Log;

public final class c {

    private c() {
    }

    /**
     * Registers the app start with the advertiser service.
     */
    public static void a(Context context) {
        Log.i("SponsorPay", "Advertiser start of " + context.getPackageName() + " recorded, not sent");
    }
}
