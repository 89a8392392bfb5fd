package com.selrania.flirtodroid.model;

/**
 * Payment service a credit pack is bought through.
 */
public enum PaymentProvider {
	Unknown, Tapjoy, Zong, GoogleMarketPlace, SponsorPay
}
