package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.flirtodroid.app.App;

/**
 * Flirtbombs every profile currently listed and logs which section it came from.
 */
final class FindFlirtGoFlirtbombClickListener implements View.OnClickListener
{
	final FindAFlirt activity;
	
	/**
	 * Initializes the listener for the flirtbomb button clicks
	 * @param activity The find a flirt activity
	 */
	FindFlirtGoFlirtbombClickListener(final FindAFlirt activity)
	{
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		activity.sendFlirtbomb(activity.profileIds);
		//Tracking
		App.deviceInfo.put("Action", activity.currentSection == SearchType.LIVE_NOW ? "Live Now"
			: activity.currentSection == SearchType.BACKSTAGE ? "Backstage" : "Location");
		activity.trackEvent(activity.getScreenName() + ".GoFlirtbomb", App.deviceInfo);
	}
}
