package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.utils.Utils;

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
		activity.setRefineSheet(true);
		activity.showRefineSheet();
		activity.sheetShowing = false;
		
		// The logged description reads the activity fields, which FindAFlirtFilterListener has
		// already updated while choices were made.
		switch (refineType)
		{
			case HERE_TO:
				App.deviceInfo.put("Action", Utils.describeHereTo(activity.profileId));
				activity.trackAction(activity.getScreenName() + ".Refine.HereTo", App.deviceInfo);
				break;
			case GENDER:
				App.deviceInfo.put("Action", Utils.describeGender(activity.genderIndex, activity));
				activity.trackAction(activity.getScreenName() + ".Refine.Gender", App.deviceInfo);
				break;
			case AGE:
				App.deviceInfo.put("Action", Utils.describeAges(activity.ageFilters));
				activity.trackAction(activity.getScreenName() + ".Refine.Age", App.deviceInfo);
				break;
		}
	}
}
