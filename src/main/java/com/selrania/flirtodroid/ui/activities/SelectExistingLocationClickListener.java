package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.flirtodroid.app.App;
import com.selrania.resources.ResourceIds;

/**
 * Switches the search to a saved location and reruns the search from empty results.
 */
final class SelectExistingLocationClickListener implements View.OnClickListener
{
	final FindAFlirt activity;
	private final double latitude;
	private final double longitude;
	private final String locationName;
	
	/**
	 * Initializes the click listener for existing location button
	 * @param activity The find a flirt activity
	 * @param latitude The location's latitude
	 * @param longitude The location's longitude
	 * @param locationName The name of the location
	 */
	SelectExistingLocationClickListener(final FindAFlirt activity, final double latitude, final double longitude, final String locationName)
	{
		this.activity = activity;
		this.latitude = latitude;
		this.longitude = longitude;
		this.locationName = locationName;
	}
	
	@Override
	public void onClick(View v)
	{
		App.deviceInfo.put("Action", "Existing");
		activity.trackEvent(activity.getScreenName() + ".Location.SelectLocation", App.deviceInfo);
		activity.latitude = latitude;
		activity.longitude = longitude;
		// The header is built from the location's name using the "near" format text.
		activity.headerText = String.format(activity.getString(ResourceIds.find_flirt_header_near), locationName);
		activity.hidePopup(true);
		//Reload
		if (activity.locationFiltered)
		{
			activity.locationFiltered = false;
		}
		// The refine button is unselected because any location filter was just cleared.
		activity.refineRefreshButton.setSelected(false);
		// Results and the cached location ids and distances are cleared before reloading, so old
		// entries are not mixed with the new search.
		activity.clearResultLists();
		activity.locationIds.clear();			
		activity.locationDistances.clear();
		activity.clearLists();
		activity.runSearch();
	}
}
