/*
 * Stand-in for the SponsorPay offer wall screen: there are no offers, so it closes at once and
 * reports that the user earned nothing.
 */
package com.sponsorpay.sdk.android.publisher;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public final class OfferWallActivity extends Activity {
    static final String EXTRA_USER_ID = "EXTRA_USER_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("SponsorPay", "No offers for user " + getIntent().getStringExtra(EXTRA_USER_ID));
        setResult(RESULT_CANCELED);
        finish();
    }
}
