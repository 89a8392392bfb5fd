/*
 * Switches the flirt point history between earned credits on tab 0 and spent debits on any other
 * tab. The tab highlight always moves, but the transaction list, the more-transactions hint and
 * the two layouts change only once creditHistory has been loaded.
 */
package com.selrania.flirtodroid.ui.activities;

import android.view.View;

import com.selrania.flirtodroid.ui.widgets.GenderListener;
import com.selrania.flirtodroid.util.ViewUtils;
import com.selrania.resources.ViewIds;

final class FlirtPointHistoryTabListener implements GenderListener
{
	final FlirtPointHistory activity;
	
	/**
	 * Creates a new listener for the view switches
	 * @param activity The flirt point activity
	 */
	FlirtPointHistoryTabListener(final FlirtPointHistory activity)
	{
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see com.selrania.flirtodroid.ui.widgets.GenderListener#onTabSelected(int)
	 */
	@Override
	public void onTabSelected(int position)
	{
		activity.selectTab(position);
		
		// Before the history arrives, only the tab selection changes.
		if (activity.creditHistory != null)
		{
			if (position == 0)
			{
				//Display the earned
				activity.transactions = activity.creditHistory.getCredits();
				// The hint shows only on the earned tab, and only when the history reports more
				// records.
				ViewUtils.setViewVisibility(activity, ViewIds.textViewHasMoreTranscations, activity.creditHistory.isMoreVas() ? View.VISIBLE : View.GONE);
				activity.creditsLayout.setVisibility(View.VISIBLE);
				activity.topupsLayout.setVisibility(View.GONE);
			}
			else
			{
				//Display the spent
				activity.transactions = activity.creditHistory.getDebits();
				// The spent tab always hides the hint.
				ViewUtils.setViewVisibility(activity, ViewIds.textViewHasMoreTranscations, View.GONE);
				activity.creditsLayout.setVisibility(View.GONE);
				activity.topupsLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
