/*
 * Stand-in for the SponsorPay publisher SDK (com.sponsorpay.sdk.android.publisher, which no
 * registry serves): opens the stand-in offer wall, which has no offers.
 */
package com.sponsorpay.sdk.android.publisher;

import android.content.Context;
import android.content.Intent;

public final class SponsorPayPublisher {

    private SponsorPayPublisher() {
    }

    public static Intent getIntentForOfferWallActivity(Context context, String userId) {
        Intent intent = new Intent(context, OfferWallActivity.class);
        intent.putExtra(OfferWallActivity.EXTRA_USER_ID, userId);
        return intent;
    }
}
