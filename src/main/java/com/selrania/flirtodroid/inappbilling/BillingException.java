/*
 * Checked exception for billing failures, with or without a message.
 */
package com.selrania.flirtodroid.inappbilling;

public final class BillingException extends Exception {
    public BillingException() { }

    public BillingException(String message) {
        super(message);
    }
}
