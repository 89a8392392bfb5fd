package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.flirtodroid.app.App;

/**
 * Refreshes live now or backstage results, or opens the refine sheet in the location section.
 */
final class RefreshClickListener implements View.OnClickListener
{
	final FindAFlirt activity;
	
	/**
	 * Initializes an instance of the listener for the refresh button clicks
	 * @param activity The find a flirt activity
	 */
	RefreshClickListener(final FindAFlirt activity)
	{
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		if (activity.currentSection == SearchType.LIVE_NOW)
		{
			App.deviceInfo.put("Action", "Live Now");
			activity.trackEvent(activity.getScreenName() + ".Refresh", App.deviceInfo);
			activity.hidePopup(activity.sheetShowing);
			// Only the current section's id list is cleared, and the search starts again from the
			// first page.
			activity.liveNowIds.clear();
			activity.clearLists();
			activity.pageOffset = 0;
			activity.runSearch();
		}
		else if (activity.currentSection == SearchType.BACKSTAGE)
		{
			App.deviceInfo.put("Action", "Backstage");
			activity.trackEvent(activity.getScreenName() + ".Refresh", App.deviceInfo);
			activity.hidePopup(activity.sheetShowing);
			activity.backstageIds.clear();
			activity.clearLists();
			activity.pageOffset = 0;
			activity.runSearch();
		}
		else
		{
			// This check leaves out only a null section, which opens the sheet without tracking.
			if (activity.currentSection == SearchType.LOCATION)
			{
				App.deviceInfo.put("Action", "Location");
				activity.trackEvent(activity.getScreenName() + ".GoRefine", App.deviceInfo);
			}
			activity.showRefineSheet();
		}
	}
}
