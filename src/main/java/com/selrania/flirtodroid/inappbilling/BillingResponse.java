/*
 * Maps integer codes to constants by position: 0 gives RESULT_OK, 6 gives RESULT_ERROR, and
 * negative or larger codes also give RESULT_ERROR.
 */
package com.selrania.flirtodroid.inappbilling;

public enum BillingResponse {
	RESULT_OK,
	RESULT_USER_CANCELED,
	RESULT_SERVICE_UNAVAILABLE,
	RESULT_BILLING_UNAVAILABLE,
	RESULT_ITEM_UNAVAILABLE,
	RESULT_DEVELOPER_ERROR,
	RESULT_ERROR;

    public static BillingResponse fromOrdinal(int response) {
        BillingResponse[] responses = values();
        if (response >= 0 && response < responses.length) {
            return responses[response];
        }
        return RESULT_ERROR;
    }
}
