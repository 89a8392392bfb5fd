package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.flirtodroid.util.ViewUtils;
import com.selrania.resources.ResourceIds;

/**
 * Opens the age choice list as a multiple selection, seeded from the age filter flags.
 */
final class RefineAgeClickListener implements View.OnClickListener
{
	final FindAFlirt activity;
	
	/**
	 * Initializes the listener for the preferred ages toggle button clicks
	 * @param activity The find a flirt activity
	 */
	RefineAgeClickListener(final FindAFlirt activity)
	{
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		// The flags are converted to a bit mask before being passed as the current value.
		activity.showChecklistSheet(ResourceIds.refine_search_age_title, "ageLabels", 
				ViewUtils.toBitmask(activity.ageFilters), true, RefineType.AGE);
	}
}
