package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.flirtodroid.app.App;

/**
 * Logs the submit and then applies the refine choices.
 */
final class RefineSubmitClickListener implements View.OnClickListener
{
	final FindAFlirt activity;
	
	/**
	 * Initializes the listener for the refine submit button clicks
	 * @param activity The find a flirt activity
	 */
	RefineSubmitClickListener(final FindAFlirt activity)
	{
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		// Tracking happens before applyRefineFilters, so it is recorded even if applying changes
		// the activity state.
		App.deviceInfo.put("Action", activity.getScreenName() + ".Refine.Submit");
		activity.trackEvent(activity.getScreenName() + ".Refine.Submit", App.deviceInfo);
		activity.applyRefineFilters();
	}
}
