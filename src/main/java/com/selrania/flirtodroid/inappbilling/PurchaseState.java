/*
 * Maps state codes by position: 0 gives PURCHASED, 1 CANCELED and 2 REFUNDED, and any other code
 * gives CANCELED.
 */
package com.selrania.flirtodroid.inappbilling;

public enum PurchaseState {
    PURCHASED,
    CANCELED,
    REFUNDED;

    public static PurchaseState fromOrdinal(int state) {
        PurchaseState[] states = values();
        if (state >= 0 && state < states.length) {
            return states[state];
        }
        return CANCELED;
    }
}
