/*
 * Holds the default request id, -1, returned when no id applies.
 */
package com.selrania.flirtodroid.inappbilling;

public final class BillingConstants {
    public static long defaultRequestId = -1L;
}
