/*
 * Switches find a flirt between its search sections from tab positions 0 live now, 1 location and
 * 2 backstage. Choosing live now or backstage closes any sheet and, only when the section really
 * changes, clears results, restarts the search, turns the shared button into an unselected refresh
 * button and loads results. Choosing location always relabels the button as refine, marks it
 * selected when a location filter is active and may open the recent locations popup. Each
 * selection ends in one tracking event.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.ViewGroup;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.ui.widgets.GenderListener;
import com.selrania.flirtodroid.util.ViewUtils;
import com.selrania.resources.DrawableIds;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;

final class SearchTypeChangeListener implements GenderListener
{
	final FindAFlirt activity;
	private final ViewGroup container;

	/**
	 * Creates a new listener for changing the search type
	 * @param activity The find a flirt activity
	 * @param container The container containing the filters for the location section
	 */
	SearchTypeChangeListener(final FindAFlirt activity, final ViewGroup container)
	{
		this.activity = activity;
		this.container = container;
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
				activity.hidePopup(activity.sheetShowing);
				// Reselecting the current tab only closes the popup and leaves Action as it was.
				if (activity.currentSection != SearchType.LIVE_NOW)
				{
					activity.currentSection = SearchType.LIVE_NOW;
					activity.clearResultLists();
					activity.reloadResults();
					activity.runSearch();
					ViewUtils.setViewText(activity, ViewIds.refine_refresh_text, ResourceIds.find_flirt_refresh);
					ViewUtils.setImageViewResource(activity, ViewIds.refine_refresh_img, DrawableIds.refresh);
						
					activity.refineRefreshButton.setSelected(false);
					App.deviceInfo.put("Action", "Live Now");
					activity.loadResults();
				}				
				break;
			case 1:
				if (activity.currentSection != SearchType.LOCATION)
				{
					activity.currentSection = SearchType.LOCATION;
				}
				
				// The popup with the location filters container opens only when
				// showRecentLocations returns true.
				if (activity.showRecentLocations())
				{
					activity.showPopup(container, true);
				}
				ViewUtils.setViewText(activity, ViewIds.refine_refresh_text, ResourceIds.find_flirt_refine);
				ViewUtils.setImageViewResource(activity, ViewIds.refine_refresh_img, DrawableIds.refine);
				// The selected state shows whether a location filter is in force.
				activity.refineRefreshButton.setSelected(activity.locationFiltered);
				App.deviceInfo.put("Action", "Location");
				break;
			case 2:
				activity.hidePopup(activity.sheetShowing);
				if (activity.currentSection != SearchType.BACKSTAGE)
				{
					activity.currentSection = SearchType.BACKSTAGE;
					activity.clearResultLists();
					activity.reloadResults();
					activity.runSearch();
					ViewUtils.setViewText(activity, ViewIds.refine_refresh_text, ResourceIds.find_flirt_refresh);
					ViewUtils.setImageViewResource(activity, ViewIds.refine_refresh_img, DrawableIds.refresh);
					activity.refineRefreshButton.setSelected(false);
					App.deviceInfo.put("Action", "Backstage");
					activity.loadResults();
				}				
				break;
		}
		// Sent for any position, reselected tabs included, with whatever Action the shared map
		// holds.
		activity.trackEvent(activity.getScreenName() + "ChangeSearchType", App.deviceInfo);
	}
}
