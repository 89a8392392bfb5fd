package com.selrania.flirtodroid.ui.activities;

import android.view.View;

/**
 * Sends clicks on the registration button to the FacebookConnect activity.
 */
final class FacebookConnectClickListener implements View.OnClickListener
{
	final FacebookConnect activity;
	
	/**
	 * Initializes the listener for clicks on the 'open registration' button
	 */
	FacebookConnectClickListener(final FacebookConnect activity)
	{
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		// All handling is left to the activity; the clicked view is ignored.
		activity.openRegister();
	}
}
