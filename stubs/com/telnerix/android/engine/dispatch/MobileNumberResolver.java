/*
 * Stand-in for the Zong payment engine's mobile number lookup (com.telnerix.android.engine, which
 * no registry serves): the number the user last entered, else the phone's own number.
 */
package com.telnerix.android.engine.dispatch;

import android.content.Context;

import com.telnerix.android.engine.device.PhoneStateHelper;

public final class MobileNumberResolver {
    private static final String PREFS = "com.telnerix.android.engine";
    private static final String KEY = "mobile_number";

    private MobileNumberResolver() {
    }

    public static String resolve(Context context, String fallback) {
        String stored = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        if (stored != null) {
            return stored;
        }
        String line = PhoneStateHelper.getPhoneState(context).getLineNumber();
        return line != null && line.length() > 0 ? line : fallback;
    }

    /**
     * A null number forgets the stored one.
     */
    public static void storeMobileNumber(Context context, String number) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, number).commit();
    }
}
