/*
 * Orders ActivityEntry objects by createdMs with the newest first, which is how BalanceHistory
 * sorts its credits; compare never reads the stored history.
 */
package com.selrania.flirtodroid.model;

import java.util.Comparator;

/**
 * Sort ActivityEntry sets by date, newest first
 */
final class ActivityDateComparator implements Comparator<Object> {

	final BalanceHistory objectHistory;

	ActivityDateComparator(final BalanceHistory objectHistory) {
		this.objectHistory = objectHistory;
	}

	@Override
	public final int compare(Object entryA, Object entryB) {
		ActivityEntry activityEntryA = (ActivityEntry) entryA;
		ActivityEntry activityEntryB = (ActivityEntry) entryB;
		// Comparing the values instead of subtracting them avoids squeezing a long difference into
		// an int; equal times give 0.
		return activityEntryA.createdMs < activityEntryB.createdMs ? 1
				: (activityEntryA.createdMs > activityEntryB.createdMs ? -1
						: 0);
	}
}
