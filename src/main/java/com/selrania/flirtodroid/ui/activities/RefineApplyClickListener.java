package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.util.ViewUtils;

/**
 * Closes the choice view for one refine type and logs a description of the value now chosen for
 * it.
 */
final class RefineApplyClickListener implements View.OnClickListener
{
	final FindAFlirt activity;
	private final RefineType refineType;
	
	/**
	 * Creates the listener for the apply button clicks
	 * @param activity The find a flirt activity
	 * @param type The type of view that the button applies to
	 */
	RefineApplyClickListener(final FindAFlirt activity, final RefineType type)
	{
		this.activity = activity;
		this.refineType = type;
	}
	
	@Override
	public void onClick(View v)
	{
		// The sheet is set and shown before sheetShowing is cleared; this order matches
		// RefineDistanceClickListener.
		activity.hidePopup(false);
		activity.showRefineSheet();
		activity.sheetShowing = false;
		
		// The logged description reads the activity fields, which FindAFlirtFilterListener has
		// already updated while choices were made.
		switch (refineType)
		{
			case HERE_TO:
				App.deviceInfo.put("Action", ViewUtils.describeIntentions(activity.profileId));
				activity.trackEvent(activity.getScreenName() + ".Refine.HereTo", App.deviceInfo);
				break;
			case GENDER:
				App.deviceInfo.put("Action", ViewUtils.getFlirtsWithLabel(activity.genderIndex, activity));
				activity.trackEvent(activity.getScreenName() + ".Refine.Gender", App.deviceInfo);
				break;
			case AGE:
				App.deviceInfo.put("Action", ViewUtils.describeAgeRanges(activity.ageFilters));
				activity.trackEvent(activity.getScreenName() + ".Refine.Age", App.deviceInfo);
				break;
		}
	}
}
