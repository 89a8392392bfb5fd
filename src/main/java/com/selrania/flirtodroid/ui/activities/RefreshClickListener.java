/*
 * Handles the refresh or refine button on find a flirt. In the live now and backstage sections it
 * tracks a refresh, closes any open sheet, empties that section's id list, restarts the search and
 * loads results from page 0; in any other section it opens the refine sheet instead.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.flirtodroid.app.App;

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
			// Only the current section's ids are cleared, yet both page counters are reset below.
			activity.liveNowIds.clear();
			activity.reloadResults();
			activity.runSearch();
			// The counters are reset after runSearch and before loadResults, so loading starts at
			// the first page.
			activity.liveNowPage = 0;
			activity.backstagePage = 0;
			activity.loadResults();
		}
		else if (activity.currentSection == SearchType.BACKSTAGE)
		{
			App.deviceInfo.put("Action", "Backstage");
			activity.trackEvent(activity.getScreenName() + ".Refresh", App.deviceInfo);
			activity.hidePopup(activity.sheetShowing);
			activity.backstageIds.clear();
			activity.reloadResults();
			activity.runSearch();
			activity.liveNowPage = 0;
			activity.backstagePage = 0;
			activity.loadResults();
		}
		else
		{
			// This branch opens refinement, so it is tracked as GoRefine rather than Refresh.
			if (activity.currentSection == SearchType.LOCATION)
			{
				App.deviceInfo.put("Action", "Location");
				activity.trackEvent(activity.getScreenName() + ".GoRefine", App.deviceInfo);
			}
			activity.showRefineSheet();
		}
	}
}
