package com.selrania.flirtodroid.inappbilling;

/**
 * One order of a verified PURCHASE_STATE_CHANGED message.
 */
final class PurchaseInfo {
    /**
     * notificationId and developerPayload are null when the order carries none.
     */
    PurchaseState state;
    String notificationId;
    String productId;
    String orderId;
    long purchaseTime;
    String developerPayload;
}
