package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.resources.ResourceIds;

/**
 * Opens the gender choice list as a single selection with the current gender index.
 */
final class RefineGenderClickListener implements View.OnClickListener
{
	final FindAFlirt activity;
	
	/**
	 * Initializes the listener for the gender pref toggle button clicks
	 * @param activity The find a flirt activity
	 */
	RefineGenderClickListener(final FindAFlirt activity)
	{
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		// false marks a single choice, matching the way FindAFlirtFilterListener replaces
		// genderIndex.
		activity.showChecklistSheet(ResourceIds.refine_search_gender_title, "genderLabels", 
				activity.genderIndex, false, RefineType.GENDER);
	}
}
