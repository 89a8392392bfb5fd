/*
 * Stand-in for the mOcean MAST SDK's ad click listener, under its obfuscated name.
 */
package com.MASTAdView;

public interface ah {

    /**
     * The ad's link was selected.
     */
    void a(String url);
}
