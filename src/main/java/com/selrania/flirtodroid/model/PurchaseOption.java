/*
 * Pairs a Gift with a quantity and a stored unit cost, all fixed when constructed.
 */
package com.selrania.flirtodroid.model;

/**
 * A quantity of an item with its unit cost.
 */
public final class PurchaseOption {

	private Gift item;
	private int quantity;
	private long unitCost;

	public PurchaseOption(Gift item, int quantity, long unitCost) {
		this.item = item;
		this.quantity = quantity;
		this.unitCost = unitCost;
	}

	public final long getUnitCost() {
		return this.unitCost;
	}

	public final int getQuantity() {
		return this.quantity;
	}

	public final Gift getItem() {
		return this.item;
	}

	public final long getTotalCost() {
		// The total uses the gift's own cost rather than unitCost; for example, a cost of 5 with
		// quantity 3 gives 15.
		return this.item.getCost() * this.quantity;
	}
}
