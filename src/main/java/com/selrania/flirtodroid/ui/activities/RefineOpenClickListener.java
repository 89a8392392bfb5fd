package com.selrania.flirtodroid.ui.activities;

import android.view.View;

/**
 * Despite its name, this listener closes the refine sheet.
 */
final class RefineOpenClickListener implements View.OnClickListener
{
	final FindAFlirt activity;
	
	/**
	 * Initializes the listener for the refine open button clicks
	 * @param activity The find a flirt activity
	 */
	RefineOpenClickListener(final FindAFlirt activity)
	{
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		activity.showDistanceSheet();
	}
}
