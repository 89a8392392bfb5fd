package com.selrania.flirtodroid.ui.activities;

import android.view.View;
import android.widget.ToggleButton;

import com.selrania.flirtodroid.app.App;

/**
 * Stores the online-only toggle state in the activity and logs it.
 */
final class OnlineToggleClickListener implements View.OnClickListener
{
	final FindAFlirt activity;
	
	/**
	 * Initializes the listener for the online only button clicks
	 * @param activity The find a flirt activity
	 */
	OnlineToggleClickListener(final FindAFlirt activity)
	{
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		// The clicked view must be a ToggleButton, or the cast fails.
		final ToggleButton button = (ToggleButton) v;
		activity.showOnlineOnly = button.isChecked();
		App.deviceInfo.put("Action", activity.showOnlineOnly ? "ON" : "OFF");
		activity.trackEvent(activity.getScreenName() + ".Refine.Online", App.deviceInfo);
	}
}
