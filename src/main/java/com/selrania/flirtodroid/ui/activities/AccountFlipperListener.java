package com.selrania.flirtodroid.ui.activities;

import android.view.View;
import android.widget.ViewFlipper;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.ui.widgets.GenderListener;
import com.selrania.flirtodroid.util.ViewUtils;
import com.selrania.resources.ViewIds;

/**
 * Reacts to the buy / earn selector by logging the choice and switching the flipper between its
 * two children.
 */
final class AccountFlipperListener implements GenderListener
{
	final Account activity;
	private final ViewFlipper flipper;

	/**
	 * Creates the listener for changes on the buy / earn selector
	 * @param activity The account activity
	 * @param flipper The flipper between the buy and earn views
	 */
	AccountFlipperListener(final Account activity, final ViewFlipper flipper)
	{
		this.activity = activity;
		this.flipper = flipper;
	}

	/* (non-Javadoc)
	 * @see com.selrania.flirtodroid.ui.widgets.GenderListener#onTabSelected(int)
	 */
	@Override
	public void onTabSelected(final int position)
	{
		// Positions other than 0 and 1 do nothing: no tracking and no view change.
		switch (position)
		{
			case 0:
				//Buy
				App.deviceInfo.put("Action", "Buy");
				// The "Action" entry must be put into the shared device info before tracking,
				// since trackEvent receives that same map.
				activity.trackEvent(activity.getScreenName() + ".ChangeView", App.deviceInfo);
				flipper.setDisplayedChild(0);
				break;
			case 1:
				//Earn
				App.deviceInfo.put("Action", "Earn");
				activity.trackEvent(activity.getScreenName() + ".ChangeView", App.deviceInfo);
				// The in-app intro text is hidden only when switching to Earn; going back to Buy
				// does not show it again.
				ViewUtils.setViewVisibility(activity, ViewIds.txtInAppIntro, View.GONE);					
				flipper.setDisplayedChild(1);
				break;
		}
	}
}
