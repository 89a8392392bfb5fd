/*
 * Stand-in for the mOcean MAST SDK's third-party ad request listener, under its obfuscated name.
 */
package com.MASTAdView;

import java.util.HashMap;

public interface ak {

    /**
     * An ad from another network is asked for, described by the given values.
     */
    void a(HashMap<String, String> params);
}
