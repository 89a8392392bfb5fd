/*
 * Maps the flirtbox filter tabs 0 to 3 onto the adapter's Standard, Unread, Online and Favourite
 * sort modes, writing the choice as the tracking action.
 */
package com.selrania.flirtodroid.ui.activities;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.ui.widgets.GenderListener;

final class FlirtboxFilterListener implements GenderListener
{
	final Flirtbox activity;
	
	/**
	 * Initializes the list filter selector listener for the flirtbox
	 * @param activity The flirtbox activity
	 */
	FlirtboxFilterListener(final Flirtbox activity)
	{
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see com.selrania.flirtodroid.ui.widgets.GenderListener#onTabSelected(int)
	 */
	@Override
	public void onTabSelected(int position)
	{
		switch (position)
		{
			case 0:
				App.deviceInfo.put("Action", "All");
				activity.adapter.setMode(FlirtboxSortMode.Standard);
				break;
			case 1:
				App.deviceInfo.put("Action", "Unread");
				activity.adapter.setMode(FlirtboxSortMode.Unread);
				break;
			case 2:
				App.deviceInfo.put("Action", "Online");
				activity.adapter.setMode(FlirtboxSortMode.Online);
				break;
			case 3:
				App.deviceInfo.put("Action", "Favourites");
				activity.adapter.setMode(FlirtboxSortMode.Favourite);
				break;
		}
		// Tracking runs for any position; an unknown position leaves the mode as it was and sends
		// whatever Action the shared device info map last held.
		activity.trackEvent(activity.getScreenName() + ".ChangeView", App.deviceInfo);
	}
}
