package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.resources.ResourceIds;

/**
 * Opens the here-to choice list as a multiple selection, seeded with the current bit mask.
 */
final class RefineHereToClickListener implements View.OnClickListener
{
	final FindAFlirt activity;
	
	/**
	 * Initializes the listener for the here to toggle button clicks
	 * @param activity The find a flirt activity
	 */
	RefineHereToClickListener(final FindAFlirt activity)
	{
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		// The group name must match the one FindAFlirtFilterListener tests for, or selections will
		// not update profileId.
		activity.showChecklistSheet(ResourceIds.refine_search_here_to_title, "profileIntentionsToLabelMap",
				activity.profileId, true, RefineType.HERE_TO);
	}
}
