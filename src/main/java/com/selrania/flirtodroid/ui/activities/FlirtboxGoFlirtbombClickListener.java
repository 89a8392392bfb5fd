package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.flirtodroid.app.App;

/**
 * Starts a flirtbomb from the flirtbox and logs it.
 */
final class FlirtboxGoFlirtbombClickListener implements View.OnClickListener
{
	final Flirtbox activity;
	
	/**
	 * Initializes the listener for the flirtbomb button clicks
	 * @param activity The flirtbox activity
	 */
	FlirtboxGoFlirtbombClickListener(final Flirtbox activity)
	{
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		// The flirtbomb is started before tracking.
		activity.sendFlirtbomb(null);
		App.deviceInfo.put("Action", activity.getScreenName() + ".GoFlirtbomb");
		activity.trackEvent(activity.getScreenName() + ".GoFlirtbomb", App.deviceInfo);
	}
}
