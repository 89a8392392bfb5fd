/*
 * Stand-in for the Zong payment engine's phone state under its obfuscated name: it is
 * device.NumberMasker.
 */
package com.telnerix.android.engine.a;

import android.telephony.TelephonyManager;

import com.telnerix.android.engine.device.NumberMasker;

public final class b extends NumberMasker {

    b(TelephonyManager telephonyManager) {
        super(telephonyManager);
    }

    /** The SIM's ISO country. */
    public String g() {
        return getSimCountry();
    }

    /** The phone's own number. */
    public String h() {
        return getLineNumber();
    }

    /** The phone's own number, masked, as read in the given country. */
    public String a(String country) {
        return mask(country, getLineNumber());
    }
}
