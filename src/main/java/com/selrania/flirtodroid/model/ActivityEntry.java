/*
 * A plain mutable record of one balance activity, filled in field by field by BalanceHistory.
 */
package com.selrania.flirtodroid.model;

/**
 * A single VAS activity entry
 */
public final class ActivityEntry {
	
	final BalanceHistory owner;

	public long balanceAfter;
	public int points;
	public long createdMs;
	public String createdText;
	public String description;

	public ActivityEntry(final BalanceHistory owner) {
		this.owner = owner;
	}
}
