/*
 * Immutable record of one offer: each of its six fields is final, set once by the constructor and
 * read back unchanged through its own getter. The price is a float, so compare or format it with
 * rounding in mind rather than as an exact amount.
 */
package com.selrania.flirtodroid.model;

/**
 * One offer shown on the Account screen, kept until its payment is started.
 */
public final class TransactionItem {
	private final String purchaseKey;
	private final float price;
	private final int points;
	private final String pointsLabel;
	private final String description;
	private final String purchaseUrl;

	public TransactionItem(String purchaseKey, float price, int points, String pointsLabel, String description, String purchaseUrl) {
		this.purchaseKey = purchaseKey;
		this.price = price;
		this.points = points;
		this.pointsLabel = pointsLabel;
		this.description = description;
		this.purchaseUrl = purchaseUrl;
	}

	public final String getPurchaseKey() {
		return purchaseKey;
	}

	public final float getPrice() {
		return price;
	}

	public final int getPoints() {
		return points;
	}

	public final String getPointsLabel() {
		return pointsLabel;
	}

	public final String getDescription() {
		return description;
	}

	public final String getPurchaseUrl() {
		return purchaseUrl;
	}
}
