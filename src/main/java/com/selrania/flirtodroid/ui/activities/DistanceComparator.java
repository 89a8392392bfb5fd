package com.selrania.flirtodroid.ui.activities;

import java.util.Comparator;

/**
 * Orders profile ids by their score, lowest first.
 */
final class DistanceComparator implements Comparator<Long>
{
	final FindAFlirt activity;
	
	/**
	 * Initializes a new comparator ordering profile ids by their scores
	 * @param activity The find a flirt activity
	 */
	DistanceComparator(final FindAFlirt activity)
	{
		this.activity = activity;
	}
	
	@Override
	public int compare(Long lhs, Long rhs)
	{
		// Each id's score is found through its index in profileIds, so every compared id must be
		// in that list with a matching entry in scores.
		if (activity.scores.get(activity.profileIds.indexOf(rhs)).doubleValue() < activity.scores.get(activity.profileIds.indexOf(lhs)).doubleValue())
		{
			return 1;
		}
		else if (activity.scores.get(activity.profileIds.indexOf(rhs)).doubleValue() > activity.scores.get(activity.profileIds.indexOf(lhs)).doubleValue())
		{
			return -1;
		}
		return 0;
	}
}
