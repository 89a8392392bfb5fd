/*
 * Opens the screen for adding a new flirt place from find a flirt, closing the popup first and
 * tracking the choice as a new location selection.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Intent;
import android.view.View;

import com.selrania.flirtodroid.app.App;

final class NewLocationClickListener implements View.OnClickListener
{
	final FindAFlirt activity;
	
	/**
	 * Initializes the click listener for new location button
	 * @param activity The find a flirt activity
	 */
	NewLocationClickListener(final FindAFlirt activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.hidePopup(true);
		Intent intent = new Intent(activity, AddOrShowFlirtPlace.class);
		// CLEAR_TOP reuses an instance already on the back stack and finishes the activities above
		// it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("com.selrania.flirtodroid.ui.activities.AddFlirtPlace.EXTRA_FIND_FLIRTS", true);
		intent.putExtra("RELOAD", true);
		// Request code 2008 tags this launch so its result can be matched in onActivityResult.
		activity.startActivityForResult(intent, 2008);
		
		App.deviceInfo.put("Action", "New");
		activity.trackEvent(activity.getScreenName() + ".Location.SelectLocation", App.deviceInfo);
	}
}
