/*
 * Stand-in for the mOcean MAST SDK's ad download listener, under its obfuscated name.
 */
package com.MASTAdView;

public interface ai {

    /**
     * Loading began.
     */
    void a(MASTAdView adView);

    /**
     * Loading ended with an ad.
     */
    void b(MASTAdView adView);

    /**
     * Loading ended without an ad.
     */
    void a(MASTAdView adView, String error);
}
