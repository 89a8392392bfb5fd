package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.flirtodroid.app.App;

/**
 * Logs the cancel and closes the refine sheet with its out animation.
 */
final class RefineCancelClickListener implements View.OnClickListener
{
	final FindAFlirt activity;
	
	/**
	 * Initializes the listener for the refine cancel button clicks
	 * @param activity The find a flirt activity
	 */
	RefineCancelClickListener(final FindAFlirt activity)
	{
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		// The action value repeats the event name so the shared device info carries it too.
		App.deviceInfo.put("Action", activity.getScreenName() + ".Refine.Cancel");
		activity.trackEvent(activity.getScreenName() + ".Refine.Cancel", App.deviceInfo);
		activity.hidePopup(true);
	}
}
