/*
 * Stand-in for the Zong payment engine's phone state helper under its obfuscated name: it is
 * device.PhoneStateHelper.
 */
package com.telnerix.android.engine.a;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.telnerix.android.engine.device.PhoneStateHelper;

public final class c {

    private c() {
    }

    public static PhoneStateHelper a() {
        return PhoneStateHelper.getInstance();
    }

    /**
     * The phone state.
     */
    public static b a(Context context) {
        return new b((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
    }
}
