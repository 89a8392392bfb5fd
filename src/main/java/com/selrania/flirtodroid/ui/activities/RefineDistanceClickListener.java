package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.flirtodroid.app.App;

/**
 * Handles a preset distance button, logging the button's label as the action.
 */
final class RefineDistanceClickListener implements View.OnClickListener
{
	final FindAFlirt activity;
	private final String value;
	
	/**
	 * Initializes the listener for preset distance button clicks
	 * @param activity The find a flirt activity
	 * @param distanceValue The label of the distance the button represents
	 */
	RefineDistanceClickListener(final FindAFlirt activity, final String distanceValue)
	{
		this.activity = activity;
		this.value = distanceValue;
	}
	
	@Override
	public void onClick(View v)
	{
		// Same sheet handling as RefineApplyClickListener: set, show, then mark the sheet as not
		// showing.
		activity.hidePopup(false);
		activity.showRefineSheet();
		activity.sheetShowing = false;
		App.deviceInfo.put("Action", value);
		activity.trackEvent(activity.getScreenName() + ".Refine.Distance", App.deviceInfo);
	}
}
